package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.SurfaceHolder
import android.widget.FrameLayout
import android.widget.ImageView
import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper
import com.lornelia.gamestream.core.binding.helper.CursorHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.QualityHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil

class GameView : FrameLayout, IGamesView, SurfaceHolder.Callback,
    BackgroundDataObserver {

    lateinit var mPresenter: GameViewP

    lateinit var mActivity: Activity
    lateinit var mGStreamApp: GStreamApp

    private lateinit var mStreamView: StreamView
    private lateinit var mStremViewScrollView: StreamViewScrollView
    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView
    private var mRootFrameLayout: FrameLayout? = null

    var mWindowHelper: WindowHelper? = null
    var mMediaHelper: MediaHelper? = null
    private var mConnectHelper: ConnectionHelper? = null
    var mInputHelper: InputHelper? = null
    private var mCursorHelper: CursorHelper? = null
    
    private var mQualityHelper: QualityHelper? = null

    private lateinit var mReconnectionCountFormat: String

    private var mClickLimitValue: Int = 0
    
    

    private fun initData() {

        // Event Bus
        EventBus.getDefault().register(this)

        if (null == mGStreamApp.multiRoomBean) {
            mGStreamApp.multiRoomBean =
                MultiRoomBean(0, MultiRoomBean.MultiBean())
        }
        Constant.dlUserName =mGStreamApp.userName
        ConstantData.IS_ZSWK = SPController.getInstance().getBooleanValue("key_is_zswk", false)
        Constant.IS_HAVE_DESKTOP = mGStreamApp.startMode== -1 || mGStreamApp.startMode == 0

        if (!TextUtils.isEmpty(mGStreamApp.productCode)) {
            DlLiveChat.getInstance().setGameCode(mGStreamApp.productCode.replace("PRODUCT",""))
        }

        mPresenter = GameViewP(mActivity, this, mGStreamApp, mGamesListener)
                mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)

        mClickLimitValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            18f,
            resources.displayMetrics
        ).toInt() / 4

        // 设置其它默认配置
        VibratorUtil.VKEY_ENABLE_VIBRATOR =
            SPController.getInstance().getBooleanValue("key_enable_vibrate", false)
        WordKeyboard.WORDKEYBOARD_AUTO_OPEN =
            SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true)
        // 初始化虚拟键盘工具类
        KeyCodeUtil.init(mActivity.applicationContext)
    }

    private val mGamesListener = GamesListener()

    private fun initHelper() {
        // WindowHelper
        mWindowHelper = WindowHelper(mActivity)

        // MediaHelper
        mMediaHelper = MediaHelper(mActivity,mGamesListener,mStreamView,this)
        if (AccelerateTools.getInstance().isAccelerating) {
            mMediaHelper!!.setBitrate(AccelerateTools.getInstance()
                .limitBitrate(SPController.getInstance().bitrate) * 1000)
        }
        // ConnectionHelper
        mConnectHelper = ConnectionHelper(
            mActivity,
            mGStreamApp,
            mPresenter.dlConnectionListener,
            mMediaHelper!!.config,
            mGamesListener
        )
        mConnectHelper!!.setUserIdentify(DlLiveChat.getInstance().userIdentity)
        mMediaHelper!!.setConn(mConnectHelper!!.conn)

        // InputHelper
        mInputHelper = InputHelper(
            mActivity,
            mGStreamApp, mConnectHelper!!.conn,
            mStremViewScrollView, mStreamView,
            mIvMouseCursor, mIvRealMouseCursor,
            mGamesListener,
            mRootFrameLayout
        )
        mInputHelper!!.initFDSDK()
        mInputHelper!!.initGyroscopeListener()
        mStreamView.setInputHelper(mInputHelper)

        // CursorHelper
        mCursorHelper = CursorHelper(mActivity,mIvMouseCursor,mIvRealMouseCursor)
        
        mQualityHelper = QualityHelper(mConnectHelper!!.conn,mGStreamApp, mGamesListener)
        mPresenter.setHelpers(
            mWindowHelper!!,
            mMediaHelper!!,
            mConnectHelper!!,
            mInputHelper!!,
            mCursorHelper!!,

            mQualityHelper!!
        )
    }
    
}
