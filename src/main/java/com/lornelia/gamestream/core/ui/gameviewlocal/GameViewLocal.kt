package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgressLocal
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.CursorHelper
import com.evvovia.gamestream.core.binding.helper.GyroscopeManager
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.QualityHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.widget.streamview.StreamView
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView

open class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {
    protected val TAG = javaClass.simpleName
    private var mContentView: View? = null
    internal lateinit var mPresenter:GameViewPLocal
    internal lateinit var mActivity: Activity

    internal var mMonitorView:MonitorView? = null

    internal var mInputHelper: InputHelper? = null
    private var mConnectHelper: ConnectionHelper? = null
    internal var mMediaHelper: MediaHelper? = null
    private var mQualityHelper: QualityHelper? = null
    internal var mWindowHelper:WindowHelper? = null
    private var mCursorHelper:CursorHelper? = null
    private var mIvMouseCursor: ImageView? = null
    private var mIvRealMouseCursor: ImageView? = null
    private var mCursorAnimView: CursorAnimView? = null
    private var mRightMoustTipNum = 0
    private var mLeftMouseTipsNum = 0
    private var mIsLeftMouseMode = true
    private var mMouseModeLayer: MouseModeLayer? = null
    internal var mSpreadView: DlSpreadView? = null
    internal var mTouchHoldView:DlTouchHoldView? = null
    /****************************View Start*****************************/
    private var mRootFrameLayout: FrameLayout? = null
    private var mStremViewScrollView: StreamViewScrollView? = null
    private var mStreamView: StreamView? = null
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null
    private var mVirtualKeyboardMainLayout: FrameLayout? = null
    private var mCustomGameboardLayout: RelativeLayout? = null
    internal var mCustomGameboard:BaseCustomGameboardLocal?=null
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    private var mLoadingView: FrameLayout? = null
    private var mVsGameTeching: ViewStub? = null
    private var mGameTech: GameTeach? = null
    internal var mScreenLoading: SLoadingProgressLocal? = null
    private var mLLReconnection: LinearLayout? = null
    private var mTvReconnectionCount: TextView? = null
    private var mTvQuitReconnection:TextView? = null
    private var mReconnectionCountFormat = ""
    internal  var mTvPermanetTip: TextView? = null
    internal  var mFastStartTipView: View? = null
    private  var mTvStartConectInfo: TextView? = null
    internal  var mNetworkSpeedView: NetworkSpeedViewNew? = null
    internal var hasFirstShowUseTip = false
    private var mRootContent: View? = null//弹出PopupWindow时的容器View
    private var fm: FragmentManager? = null
    private var mMouseTouchScreenView: MouseTouchScreenView?=null//鼠标模式下的触摸屏
    private var mRadioMessageView: RadioMessageLayout? = null//广播消息
    private var attemptedConnection = false

    /****************************View End******************************/
    private var isRealNeedRelease = false
    private var mOnGameListener: OnGameViewLocalListener? = null
    private val mGamesListener: GamesListener = GamesListener(this)
    internal lateinit var mGStreamAppLocal: GStreamAppLocal

    private var mPreControlType = -1

    private var mPreUserIdentify = -1

    private var mIsNeedShowMenu:Boolean? = true
    internal var mCurTouchState = -1

    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500// 最小 Click 间隔
    private var mMouseTouchClickedTime = 0L
    private var mClickLimitValue = 0

    private var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null

    private var mWebSocketHandle:WebSocketHandle? = null

    private var mIsWordkeyboardShowing = false

    private var mIsCustomkeyboardShowing = false

    internal var mShowLiveToast = false

    private var surfaceCreated = false

    internal lateinit var mGameViewSubLocal: GameViewSubLocal

    @JvmOverloads
    constructor(activity: Activity,gStreamAppLocal: GStreamAppLocal, fragmentManager: FragmentManager,rootContent: View) : super(activity) {
        initMyView()
        initGameView(activity, gStreamAppLocal, fragmentManager,rootContent)
    }

    @JvmOverloads
    constructor(context: Context) : super(context){
        initMyView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initMyView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        initMyView()
    }

    fun initMyView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dl_view_game_local, this)
        mContentView = view
    }

    open fun initGameView(activity: Activity, gStreamAppLocal: GStreamAppLocal?, fragmentManager: FragmentManager, rootContent: View) {
        if (gStreamAppLocal==null){
            return
        }
        GameStreamActivity.IS_LOCAL = true
        Log.e("mmmmmmmmmode", gStreamAppLocal.startMode.toString())
        Constant.isHasKeyboard = false
        GSCache.init(activity)
        mActivity = activity
        mGStreamAppLocal = gStreamAppLocal
        fm = fragmentManager
        mRootContent = rootContent
        initData()
        initView()
        VKeyboardHelperLocal.getInstance().startDefaultAppointKeyboard(mGStreamAppLocal, this, mActivity) //加载初始化键盘
        mPresenter.create()
        mSettingMenu.setOnSettingMenuListener(mPresenter.onSettingMenuListener)
        updateUserAndControl(DlLiveChat.getInstance().userIdentity, DlLiveChat.getInstance().controlType)
        initHelper()
        if (!TextUtils.isEmpty(mGStreamAppLocal.innerip) && ConstantData.DL_USER_TYPE != 2) {
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle?.connect(mGStreamAppLocal.innerip)
        }

        com.lornelia.gamestream.core.constant.ConstantData.WSS_TOKEN = mGStreamAppLocal.wssToken
        ConstantData.WSS_TOKEN = mGStreamAppLocal.wssToken
        mPresenter.resume()
        //添加WebSocket观察者
        mWebSocketHandle?.webSocketClientWrapper?.webSocketHandleStub?.addObserver(TAG, this, -1)

        GyroscopeManager.getInstance().register(mActivity)
        initSensorMode()
        Constant.isFirstLoadKeyboard = true
    }

    open fun setOnGameViewListener(listener: OnGameViewLocalListener) {
        mOnGameListener = listener
        if (this::mPresenter.isInitialized) {
            mPresenter.setOnGameViewListener(listener)
        }
        if (this::mGameViewSubLocal.isInitialized) {
            mGameViewSubLocal.setOnGameViewListener(listener)
        }
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        Constant.dlUserName = mGStreamAppLocal.userName
        Constant.IS_HAVE_DESKTOP = mGStreamAppLocal.startMode == -1 || mGStreamAppLocal.startMode == 0
        if (!TextUtils.isEmpty(mGStreamAppLocal.productCode)) {
            DlLiveChat.getInstance().gameCode = mGStreamAppLocal.productCode.replace("PRODUCT", "")
        }
        mPresenter = GameViewPLocal(mActivity, this@GameViewLocal,mGStreamAppLocal, mGamesListener)
        mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)
        mClickLimitValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics()).toInt() / 4
        VibratorUtil.VKEY_ENABLE_VIBRATOR = SPControllerLocal.getInstance().getBooleanValue("key_enable_vibrate",false)
        WordKeyboard.WORDKEYBOARD_AUTO_OPEN = SPControllerLocal.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true)
        KeyCodeUtil.init(mActivity.applicationContext)
    }
    companion object {
        private var mPreIsSmallScreen = false
    }
}
