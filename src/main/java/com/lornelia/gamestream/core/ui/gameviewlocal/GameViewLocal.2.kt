package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.evvovia.base.communication.dlstream.http.GStreamAppSub
import com.evvovia.gamestream.core.base.IGamesListener
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.CursorHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.QualityHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.widget.streamview.StreamView
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView

class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    lateinit var mActivity: Activity

    private lateinit var mStreamView: StreamView//画面播放区域

    private lateinit var mStremViewScrollView: StreamViewScrollView

    var mWindowHelper: WindowHelper? = null

    var mMediaHelper: MediaHelper? = null

    private var mConnectHelper: ConnectionHelper? = null

    var mInputHelper: InputHelper? = null

    private var mCursorHelper: CursorHelper? = null

    private var mQualityHelper: QualityHelper? = null

    //外设鼠标光标显示隐藏相关-start
    private lateinit var mIvMouseCursor:ImageView
    private lateinit var mIvRealMouseCursor:ImageView
    //外设鼠标光标显示隐藏相关-end

    /**
     *      Helpers end
     */

    /**
     *      UI绑定相关-start
     */
    lateinit var mPresenter: GameViewPLocal

    private lateinit var mRootFrameLayout: FrameLayout

    lateinit var mGStreamAppLocal: GStreamAppLocal

    /**
     * 游戏界面的回调接口
     */
    private val mGamesListener = object: IGamesListener {

        override fun showToastTip(msg: String, duration:Int) {
        }

        override fun getRootFrameId(): Int {
            return R.id.root_frame_layout
        }

        override fun getStremViewScrollView(): View {
            return mStremViewScrollView
        }

        override fun getStreamView(): View {
            return mStreamView
        }

        override fun getRealMouseCursor(): View {
            return mIvRealMouseCursor
        }

        override fun getIvMouseCursor(): View {
            return mIvMouseCursor
        }

        override fun endStream() {
            //结束串流
            mActivity.finish()
        }

        override fun restartStream() {

        }

        override fun showQuickMenuLayoutLeftRight() {
        }

        override fun minusFrequency() {
        }

        override fun setKeyBoardMetaState(metaState: Int) {
        }

        override fun backPressed() {
        }

        override fun performClickShowKeyboard() {
        }

        override fun setQuickInputModel(status: Boolean) {
        }

        override fun getSettingConfig(): ImgControllerBean {
            return ImgControllerBean()
        }

        override fun changeQuickMenuSense(scale: FloatPointF) {
        }

        override fun changeTouchSense(scale: FloatPointF) {
        }

        override fun getStremViewSplit(): View {
            //这里以后要改 FIX:
            return mStreamView
        }

        override fun hideAllMouseBg() {
            mHandler.post {
                val mConnectHelper2 = mConnectHelper ?: return@post
                mConnectHelper2.getConn()?.let {
                    val windowHeight = DisplayUtil.getCurrentWindowHeight(App.getInstance()) - DisplayUtil.getStatusBarHeight(App.getInstance())
                    val windowWidth = DisplayUtil.getCurrentWindowWidth(App.getInstance())
                    it.sendMouseMoveAsMouse(0.toShort(),  0.toShort(),(windowWidth/it.streamConfig.width).toShort(),(windowHeight/it.streamConfig.height).toShort())
                }
            }
        }

        override fun showCursorAndBg() {

        }

        override fun getMainRoot(): View {
            return mRootFrameLayout
        }

        override fun showSettingMenuView() {
        }

        override fun changeDisplayModel(isChecked: Boolean) {
        }

        override fun getActivity(): Activity {
            return mActivity
        }
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private val mHandler = Handler(this.handlerThread.looper)




    /**
     * 初始化帮助类
     */
    private fun initHelper() {
        //1.先初始化窗体大小
        mWindowHelper = WindowHelper(this.mActivity)

        //2.初始化串流数据
        mMediaHelper = MediaHelper(this.mActivity, mGamesListener, mStreamView, this)
        if (AccelerateTools.getInstance().isAccelerating) {
            mMediaHelper!!.setBitrate(AccelerateTools.getInstance().limitBitrate(SPControllerLocal.getInstance().bitrate) * 1000)
        }

        //3.接收消息回调接口等初始化
        mConnectHelper = ConnectionHelper(
            this.mActivity,
            this.mGStreamAppLocal as GStreamAppSub,
            this.mPresenter.dlConnectionListener,
            mMediaHelper!!.config,
            mGamesListener
        )


        mConnectHelper!!.setUserIdentify(DlLiveChat.getInstance().getUserIdentity());
        mMediaHelper!!.setConn(mConnectHelper!!.conn)

        mInputHelper = InputHelper(
            this.mActivity,
            this.mGStreamAppLocal as GStreamAppSub,
            this.mConnectHelper!!.conn,
            mStremViewScrollView, mStreamView,
            mIvMouseCursor,mIvRealMouseCursor,mGamesListener,mRootFrameLayout
        )
        mInputHelper!!.initFDSDK()
        // 初始化重力感应事件
        mInputHelper!!.initGyroscopeListener()
        // 设置输入助手对象
        this.mStreamView.setInputHelper(mInputHelper)

        mCursorHelper = CursorHelper(this.mActivity,mIvMouseCursor,mIvRealMouseCursor)

        mQualityHelper = QualityHelper(this.mConnectHelper!!.conn, this.mGStreamAppLocal as GStreamAppSub, mGamesListener)

        //传递信息统一给输出处理对象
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
