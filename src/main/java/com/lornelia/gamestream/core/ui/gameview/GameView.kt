/*
 * Hosts a cloud game stream and the overlays drawn on top of it. After inflating its layout, it
 * checks the connection parameters, builds the presenter GameViewP and the window, media,
 * connection, input, cursor and quality helpers, then wires the overlays: network speed ball,
 * touch mouse button, word keyboard, custom gameboard, live window and monitor. The stream starts
 * from surfaceChanged once the surface exists and the helpers are built, and it stops in
 * surfaceDestroyed. State is shared through static ConstantData and Constant flags, SPController
 * preferences and EventBus events such as the ResetFrameSizeEvent posted by setSize. initGameView
 * must run before most methods because it assigns the lateinit fields, and releaseResourse undoes
 * the registrations it makes.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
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
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper
import com.lornelia.gamestream.core.binding.helper.CursorHelper
import com.lornelia.gamestream.core.binding.helper.GyroscopeManager
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.QualityHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment
import android.util.TypedValue
import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.db.SPController
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.task.AudioRecordTask
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.utils.TrackUtil
import com.fenreren.cloud.wiget.helper.ViewDragHelper
import android.view.ViewGroup
import com.lornelia.gamestream.core.utils.CommonUtils
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.widget.textkeyboard.listener.KeyListener
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.lornelia.base.util.ViewUtils
import com.lornelia.gamestream.core.bean.AdBean
import android.view.SurfaceView
import com.evvovia.base.components.AppInfo
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer
import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.event.SendMouseEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.ShowGameTeachEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener
import com.google.gson.reflect.TypeToken
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * 视频流顶层View
 */
open class GameView : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    /**
     * Listener handed to the presenter, the helpers and StreamView so they can call back into this
     * view; the extra methods give access to this view, the custom keyboard flag and the
     * connect-info text.
     */
    private val mGamesListener: GameViewGamesListener = object : GameViewGamesListener(this) {
        fun getGameView(): View {
            return this@GameView
        }

        // Returns the same flag as isShowCustomKeyboard below: true after showCustomGameboard,
        // false after the gameboard reports customKeyboardExit.
        fun isSHowCustomKeyboard(): Boolean {
            return mIsCustomkeyboardShowing
        }

        fun isShowCustomKeyboard(): Boolean {
            return mIsCustomkeyboardShowing
        }

        // Passes the text on to the outer setStartConnectedInfo, which shows it only in develop
        // mode; for type 4 it also makes the network speed ball visible, posted so the change runs
        // on the view's UI thread.
        fun setStartConnectedInfo(type: Int, info: String) {
            setStartConnectedInfo(info)
            if (type == 4) {
                this@GameView.post {
                    mNetworkSpeedView!!.visibility = VISIBLE
                }
            }
        }

        fun onScreenLoss(screenCaptureStatus: Boolean, done: Boolean) {

        }
    }

    /* 标识视频流画面是否进行了初始化*/
    private var surfaceCreated = false
    /*标识视频流是否尝试连接过*/
    private var attemptedConnection = false

    /* 初始化View*/
    private var mContentView: View? = null
    /**
     * Loading overlay toggled by showLoadingView and hideLoadingView, both posted to the UI
     * thread.
     */
    private var mLoadingView: FrameLayout? = null /* loading View资源*/
    /**
     * Reconnection panel, faded in or out by showReconnection.
     */
    private var mLLReconnection: LinearLayout? = null //重新链接布局
    /**
     * Filled from mReconnectionCountFormat by setReconnectionCount.
     */
    private var mTvReconnectionCount: TextView? = null //重新链接计数字符

    /**
     * Shown only on first login (initSloading); while it is visible, showToast and showTopToast
     * drop their messages.
     */
    @JvmField internal var mScreenLoading: SLoadingProgress? = null//loading提示视频流正在加载
    /**
     * Written only when AppInfo.isDevelopMode() is true and the text is non-empty.
     */
    @JvmField protected var mTvStartConectInfo: TextView? = null//显示连接视频流信息的文字提示

    /*表示视频流主View的父布局*/
    private var mRootFrameLayout: FrameLayout? = null
    /**
     * Receives mGamesListener in initView and the InputHelper in initHelper; handlerTouchEvent
     * forwards touches to it.
     */
    private var mStreamView: StreamView? = null /* 视频流主View */
    private var mStremViewScrollView: StreamViewScrollView? = null
    /**
     * Virtual cursor: centred and shown in mouse mode, made INVISIBLE in touch mode, on small
     * screens or with control type 3.
     */
    private var mIvMouseCursor: ImageView? = null /* 鼠标光标 */
    private var mCursorAnimView: CursorAnimView? = null /* 鼠标快速点击动画 */

    /*mouseTouch模块*/
    private var mMouseTouchScreenView: MouseTouchScreenView? = null //触摸板视图
    /**
     * Passed in by initGameView; initView casts it to FrameLayout for
     * GameViewSub.writeGlPreferences, so it has to be a FrameLayout.
     */
    private var mRootContent: View? = null

    /**
     * Null until the first ShowGameTeachEvent inflates mVsGameTeching; after that this instance is
     * reused, so the stub is inflated only once.
     */
    private var mGameTech: GameTeach? = null
    private var mVsGameTeching: ViewStub? = null /* 按键教学View父布局*/

    /*点击限制计数*/
    private var mClickLimitValue = 0
    /**
     * Cancel button on the reconnection panel; it releases the presenter and then calls
     * reconnectCancelClicked on the listener.
     */
    @JvmField protected var mTvQuitReconnection: TextView? = null
    /**
     * Draggable ball; a tap opens the control panel, and its delay and speed callbacks feed
     * mMonitorView.
     */
    @JvmField internal var mNetworkSpeedView: NetworkSpeedViewNew? = null /* 实时显示帧率、网络延迟和画质 */
    /**
     * One of two menus; ConstantData.IS_ZSWK decides which one gets the presenter's listener in
     * initGameView and which one openControlPanel shows. closeSettingMenu and updateAboutView act
     * only on mSettingMenu.
     */
    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private lateinit var mSettingMenu: FloatMenuLayout

    /**
     * Full-screen view added to the activity's decor view in initScreenResponsView; it starts
     * GONE.
     */
    internal var mTouchHoldView: DlTouchHoldView? = null
    /**
     * Container (R.id.custom_keyboard_main) into which initVirtualKeyboardMainFt places the
     * fragment; several callbacks hide it.
     */
    private var mVirtualKeyboardMainLayout: FrameLayout? = null /*虚拟键盘可拖动界面*/
    /**
     * Parent of the custom gameboard; hidden while the word keyboard is open and shown again when
     * it closes, unless keyboard edit mode is on.
     */
    private var mCustomGameboardLayout: RelativeLayout? = null /*自定义键位主界面*/
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null /*游戏键盘信息管理类*/
    /**
     * Created in initView; setKeyboardHideStatus, openControlPanel and menuCloseCallback read its
     * watch mode without a null check, so they need initView to have run.
     */
    @JvmField internal var mCustomGameboard: BaseCustomGameboard? = null /*自定义键盘界面*/
    /**
     * Sized in initView from the larger and smaller content dimension, and resized in updateView
     * after a frame size change.
     */
    private var mWordKeyboard: DLKeyboardScrollView? = null /*游戏文字键盘*/

    @JvmField internal var mTvPermanetTip: TextView? = null //游戏弹窗

    /*=================Radio Message===================*/
    private var mRadioMessageView: RadioMessageLayout? = null /*客户端应用推送消息窗体*/

    /*=================直播===================*/
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null /* 直播发送弹幕窗口 */

    /**
     * Inflated from mVSMouseModeLayerZSWK only when IS_ZSWK is set and the guide has not been
     * completed.
     */
    private var mMouseModeLayerZSWK: DLGuideLayout? = null //guidelayout号
    private var mVSMouseModeLayerZSWK: ViewStub? = null

    /**
     * Mouse/joystick choice layer used when IS_ZSWK is off; shown by showMouseModeLayer.
     */
    private var mMouseModeLayer: MouseModeLayer? = null /* 游戏鼠标模式layer */

    /**
     * Created only when the app's innerip is non-empty and the user type is not 2; every later use
     * goes through ?.
     */
    private var mWebSocketHandle: WebSocketHandle? = null

    /**
     * Assigned in initGameView only after the parameter checks pass.
     */
    internal lateinit var mGStreamApp: GStreamApp
    @JvmField protected var mOnGameListener: OnGameViewListener? = null
    /**
     * Created first in initView; dialogs, tips, received messages and pushed notices are delegated
     * to it.
     */
    internal lateinit var mGameViewSub: GameViewSub
    //=================Helper===================
    @JvmField var mInputHelper: InputHelper? = null // 控制模块
    @JvmField var mMediaHelper: MediaHelper? = null // 媒体模块
    private var mCursorHelper: CursorHelper? = null // 鼠标模块
    private var mQualityHelper: QualityHelper? = null // 网络质量监测
    @JvmField var mWindowHelper: WindowHelper? = null // 页面动态设置
    private var mConnectHelper: ConnectionHelper? = null // 连接tcp和uap
    /**
     * Set in initGameView; any method that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mActivity: Activity //底层Activity
    /**
     * Used by BaseCustomGameboard and by the fragment transaction in initVirtualKeyboardMainFt.
     */
    protected var fm: FragmentManager? = null
    /**
     * 显示调出弹窗提示
     */
    @JvmField var hasFirstShowUseTip = false

    /**
     * 相关参数
     */
    internal lateinit var mPresenter: GameViewP

    /*
    记录鼠标左右点击次数，以供赠送鼠标提示使用
     */
    private var mLeftMouseTipsNum = 0
    /**
     * Counts right-button taps in touch mode and cycles 0, 1, 2, so the right-mouse toast appears
     * on every third tap. mLeftMouseTipsNum is the persisted number of left/right switch toasts;
     * none are shown once it reaches 4.
     */
    private var mRightMoustTipNum = 0

    /**
     * Set to true on the first showLiveFolatView call if the live state is STATE_LIVE_PAUSE at
     * that moment.
     */
    @JvmField var mShowLiveToast = false
    /**
     * Looked up on the first showLiveFolatView call; the isInitialized check in that method tells
     * whether this is that first call.
     */
    private lateinit var mLiveFolatView: LiveFloatWindow
    /**
     * Real cursor; in setMouseMode it is offset by the render view's left and top when the stream
     * is not full screen.
     */
    @JvmField protected var mIvRealMouseCursor: ImageView? = null //真实鼠标光标
    /**
     * Created by enableMonitorView, which initView always calls, and inserted into
     * mRootFrameLayout.
     */
    @JvmField internal var mMonitorView: MonitorView? = null //用来监控2个全局变量，一个是：用户身份  一个：控制权

    /*=================鼠标点击缓存===================*/
    private var mMouseTouchClickedTime: Long = 0
    /**
     * Milliseconds that must pass between two accepted taps on the touch mouse button.
     */
    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500
    /*=================鼠标点击缓存===================*/
    /*=================定时弹出点击键盘===================*/
    @JvmField internal var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    /*=================定时弹出点击键盘===================*/
    /*=================快速启动===================*/
    @JvmField internal var mFastStartTipView: View? = null
    /*=================快速启动===================*/
    protected val TAG //父类TAG
    = this::class.java.simpleName
    /*=================动画功能===================*/
    @JvmField internal var mSpreadView: DlSpreadView? = null
    /*=================玲珑键盘===================*/
    @JvmField protected var mIsCustomkeyboardShowing = false //自定键盘键盘是否弹出
    /**
     * Set in showWordKeyboard and cleared by the word keyboard's onHide callback.
     */
    @JvmField protected var mIsWordkeyboardShowing = false //文字键盘是否弹出

    /**
     * Format string with a count placeholder, loaded in initData.
     */
    protected var mReconnectionCountFormat = ""

    /**
     * Persisted as "key_is_left_mouse_mode"; setMouseMode forces it back to true when leaving
     * mouse mode with changeMouseTouchView set.
     */
    @JvmField protected var mIsLeftMouseMode = true

    @JvmField var mCurTouchState = -1 //触屏模式（左右手手柄状态标记）
    /**
     * Both are stored at the end of updateUserAndControl; the previous identity is logged on the
     * next call.
     */
    @JvmField var mPreControlType = -1 //记录上一次控制权
    @JvmField var mPreUserIdentify = -1 //上一次的身份

    /*
    参数，标记是否显示菜单
     */

    open var mIsNeedShowMenu: Boolean? = true

    /**
     * mPreIsSmallScreen is static, so it holds the last setSize value across GameView instances;
     * setMouseMode checks it before starting the cursor animation.
     */
    companion object {
        private var mPreIsSmallScreen : Boolean = false
        /**
         * Width always gets the larger side and height the smaller: setSize(1080, 2340, false)
         * stores width 2340 and height 1080. Both ConstantData classes receive the values, then a
         * ResetFrameSizeEvent is posted, which updateView handles.
         */
        @JvmStatic
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            ConstantData.DL_CONTENT_WIDTH = Math.max(width, height)
            ConstantData.DL_CONTENT_HEIGHT = Math.min(width, height)
            ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH =
                Math.max(width, height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT =
                Math.min(width, height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN =
                isSmallScreen
            GSLog.info("vkvkvk setSize postEvent")
            EventBus.getDefault().post(ResetFrameSizeEvent(width, height, isSmallScreen))
            // Recorded after posting, so a subscriber that runs inside post still sees the
            // previous value.
            mPreIsSmallScreen = isSmallScreen
        }
    }

    /**
     * These three constructors only inflate the layout; nothing about the stream is set up until
     * initGameView is called.
     */
    constructor(context: Context) : super(context) {
        initMyView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initMyView()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        initMyView()
    }

    /**
     * 初始化游戏
     * @param activity
     * @param gStreamApp
     */
    constructor(activity: Activity, gStreamApp: GStreamApp, fragmentManager: FragmentManager, rootContent: View) : super(activity) {
        // Inflates the layout, then runs the full stream setup right away.
        initMyView()
        initGameView(activity, gStreamApp, fragmentManager, rootContent)
    }

    fun initMyView() {
        // Inflating with this as the root attaches the layout and returns this view, so every
        // findViewById on mContentView searches this GameView.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_view_game, this)
    }

    /**
     * Quits with no state set when gStreamApp is null or a parameter is missing. Otherwise it runs
     * initData (which builds the presenter), then initView, opens the default keyboard, creates
     * the presenter and hooks up the menus, applies the current user/control state, builds the
     * helpers, then connects the websocket, resumes the presenter and sets up the gyroscope.
     */
    open fun initGameView(activity: Activity, gStreamApp: GStreamApp?, fragmentManager: FragmentManager, rootContent: View) {
        if (gStreamApp == null) {
            return
        }
        // If any port is 0 or any required string is empty, it shows the missing-parameters toast
        // and returns; the lateinit fields stay unset, so only the isInitialized-guarded methods
        // are then safe to call.
        if (gStreamApp.audioPort == 0
                || gStreamApp.videoPort == 0
                || gStreamApp.controlPort == 0
                || gStreamApp.testNetDelayPort == 0
                || TextUtils.isEmpty(gStreamApp.cid)
                || TextUtils.isEmpty(gStreamApp.getcType())
                || TextUtils.isEmpty(gStreamApp.sessionKey)
                || TextUtils.isEmpty(gStreamApp.host)
                || TextUtils.isEmpty(gStreamApp.userName)
                || TextUtils.isEmpty(gStreamApp.tourists)) {
            ToastUtil.getInstance().show(activity.resources.getString(R.string.dl_exception_missing_parameters))
            return
        }
        Log.e("mmmmmmmmmode", gStreamApp.startMode.toString())
        GameStreamActivity.IS_LOCAL = false
        Constant.isHasKeyboard = false
        GSCache.init(activity)
        mActivity = activity
        mGStreamApp = gStreamApp
        fm = fragmentManager
        mRootContent = rootContent
        // initData must come before initView because initView builds GameViewSub and the cancel
        // listener from mPresenter, and initData also reads IS_ZSWK from preferences before the
        // menus are chosen.
        initData()
        initView()
        VKeyboardHelper.getInstance().startDefaultAppointKeyboard(mGStreamApp, this, mActivity)
        mPresenter.create()
        if (ConstantData.IS_ZSWK) {
            mSettingMenuZSWK.setOnSettingMenuListener(mPresenter.getOnSettingMenuListener())
        } else {
            mSettingMenu.setOnSettingMenuListener(mPresenter.getOnSettingMenuListener())
        }
        // Runs before initHelper, so the helper fields are still null here; setMouseMode reaches
        // mInputHelper only inside a posted block and through ?.
        updateUserAndControl(DlLiveChat.getInstance().userIdentity, DlLiveChat.getInstance().controlType)
        initHelper()
        // The websocket is opened only for a non-empty innerip and a user type other than 2.
        if ( TextUtils.isEmpty( mGStreamApp.innerip) == false && ConstantData.DL_USER_TYPE != 2){
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle?.connect(mGStreamApp.innerip)
        }
        mLiveFolatView.setOnSettingMenuListener(mPresenter.getOnSettingMenuListener())
        ConstantData.WSS_TOKEN = mGStreamApp.wssToken
        mPresenter.resume()
        // Registers this view as an observer under TAG; refresh() receives the data and
        // removeObserver(TAG) in releaseResourse undoes it.
        mWebSocketHandle?.webSocketClientWrapper?.webSocketHandleStub?.addObserver(TAG,this, -1)
        // Paired with the unregister call in releaseResourse.
        GyroscopeManager.getInstance().register(mActivity)
        initSensorMode()
        Constant.isFirstLoadKeyboard = true
    }

    /**
     * Always stored; it reaches the presenter and GameViewSub only if they already exist. When
     * called before initGameView, the presenter and GameViewSub created later are not given it by
     * this method.
     */
    open fun setOnGameViewListener(listener: OnGameViewListener) {
        mOnGameListener = listener
        if (::mPresenter.isInitialized) {
            mPresenter.setOnGameViewListener(listener)
        }
        if (::mGameViewSub.isInitialized) {
            mGameViewSub.setOnGameViewListener(listener)
        }
    }

    
    

    private fun initData() {

        // Event Bus
        EventBus.getDefault().register(this)

        // Supplies an empty MultiRoomBean (count 0) when the app carries none, so later readers
        // get a non-null value.
        if (null == mGStreamApp.multiRoomBean) {
            mGStreamApp.multiRoomBean =
                MultiRoomBean(0, MultiRoomBean.MultiBean())
        }
        Constant.dlUserName =mGStreamApp.userName
        ConstantData.IS_ZSWK = SPController.getInstance().getBooleanValue("key_is_zswk", false)
        // startMode -1 or 0 marks the session as having a desktop.
        Constant.IS_HAVE_DESKTOP = mGStreamApp.startMode== -1 || mGStreamApp.startMode == 0

        if (!TextUtils.isEmpty(mGStreamApp.productCode)) {
            // Removes the literal "PRODUCT" from the code, so "PRODUCT123" becomes "123".
            DlLiveChat.getInstance().setGameCode(mGStreamApp.productCode.replace("PRODUCT",""))
        }

        mPresenter = GameViewP(mActivity, this, mGStreamApp, mGamesListener)
                mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)

        // Drag threshold for ViewDragHelper: 18 dp in pixels, truncated to Int, then divided by 4.
        // At density 3.0 that is 54 px / 4 = 13.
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

    /**
     * Construction order matters: MediaHelper supplies the config ConnectionHelper needs,
     * ConnectionHelper's conn then goes into MediaHelper, InputHelper and QualityHelper, and
     * finally the presenter receives all helpers.
     */
    private fun initHelper() {
        // WindowHelper
        mWindowHelper = WindowHelper(mActivity)
        // The monitor view is created in initView before mWindowHelper exists, so its notch
        // padding can only be set here.
        mMonitorView?.setPadding(mWindowHelper!!.notchInScreenSize, 0, 0, 0)

        // MediaHelper
        mMediaHelper = MediaHelper(mActivity,mGamesListener,mStreamView,this)
        // While acceleration is on, the saved bitrate is capped by AccelerateTools and then
        // multiplied by 1000 before it reaches MediaHelper.
        if (AccelerateTools.getInstance().isAccelerating) {
            mMediaHelper!!.setBitrate(AccelerateTools.getInstance()
                .limitBitrate(SPController.getInstance().bitrate) * 1000)
        }
        // ConnectionHelper
        mConnectHelper = ConnectionHelper(
            mActivity,
            mGStreamApp,
            mPresenter.getDlConnectionListener(),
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
        // The SDK and the gyroscope listener are initialised before the StreamView gets the
        // helper, so touches routed through StreamView find them ready.
        mInputHelper!!.initFDSDK()
        mInputHelper!!.initGyroscopeListener()
        mStreamView!!.setInputHelper(mInputHelper)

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
    

    /**
     * GameViewSub is created first because the menu and guide callbacks wired below call into it.
     * The views are then looked up, and the init* steps configure the overlays.
     */
    private fun initView() {
        mGameViewSub = GameViewSub(mGStreamApp, mPresenter, mActivity, this)
        mGameViewSub.writeGlPreferences(mRootContent as FrameLayout)
        //放大区域
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)
        mVSMouseModeLayerZSWK = mContentView!!.findViewById(R.id.view_stub_mouse_mode_layer_zswk)
        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)
        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)
        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view)
        mStreamView = mContentView!!.findViewById(R.id.surface_view)
        mStreamView!!.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        //悬浮球
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        // The menu is initialised with the current audio-record permission state.
        val isHasAudio: Boolean =
            AudioRecordTask.isHasAudioRecordPermission(mActivity as Context?)
        mSettingMenu.initData(mGStreamApp, isHasAudio)
        mSettingMenuZSWK = mContentView!!.findViewById(R.id.float_ball_menu_zswk)

        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)

        //触摸事件api
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        //自定义游戏键盘
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        // The gameboard is built on its layout with the fragment manager, and init() runs only
        // after it has the GStreamApp.
        mCustomGameboard = BaseCustomGameboard(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard!!.setGstreamApp(mGStreamApp)
        mCustomGameboard!!.init()

        //断线重连
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)

        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        //游戏教学
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)

        //loading加载区域
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)
        //屏幕logo加载区域
        initSloading()

        initRadioMsgView()
        initOrShowMouseGuide()
        initNetworkSpeedView()
        initMouseTouchView()
        initWordKeyboard()
        initScreenResponsView()
        initSoftKeyboard()
        showLiveFolatView()

        mTvQuitReconnection!!.setOnClickListener { // 取消
            mPresenter.releaseResouse()
            mOnGameListener?.reconnectCancelClicked()
        }

        // Posted so the layout params exist; width becomes the larger and height the smaller
        // content dimension, whatever order the constants are in.
        mWordKeyboard!!.post {
            val mLp = mWordKeyboard!!.getLayoutParams() as LayoutParams
            mLp.width =
                if (ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT) ConstantData.DL_CONTENT_WIDTH else ConstantData.DL_CONTENT_HEIGHT
            mLp.height =
                if (ConstantData.DL_CONTENT_WIDTH <= ConstantData.DL_CONTENT_HEIGHT) ConstantData.DL_CONTENT_WIDTH else ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.setLayoutParams(mLp)
        }
        // Always creates the monitor view; the saved flag only decides whether it is visible.
        enableMonitorView(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false))
    }

    private fun initSloading() {
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        // Loading progress is shown only on first login; its finish callback hides it through
        // HandlerHelper's post.
        if (mGStreamApp.isFirstLogin()) {
            mScreenLoading!!.setVisibility(View.VISIBLE)
            mScreenLoading!!.initData(mGStreamApp)
            mScreenLoading!!.setOnSloadingListener {
                HandlerHelper.getInstance().post(Runnable {
                    mScreenLoading!!.setVisibility(View.GONE)
                })
            }
        } else {
            mScreenLoading!!.setVisibility(View.GONE)
        }
    }

    /**
     * 初始化广播电台消息
     */
    private fun initRadioMsgView() {
        // Radio callbacks send ad clicks to tracking and open links in the interactive web view
        // for this product.
        val radioMessageView = mContentView!!.findViewById<RadioMessageLayout>(R.id.radio_message_view)
        mRadioMessageView = radioMessageView
        radioMessageView.setRadioCallback(object : RadioMessageLayout.RadioMessageCallback {
            override fun track(triggerNumber: String, adType: String, title: String) {
                TrackUtil.trackRadioAd(triggerNumber, adType, title, null)
            }

            override fun startWebView(title: String, url: String) {
                DLInteractiveApp.getInstance().startWebViewActivity(title, url, false, mGStreamApp.productCode)
            }
        })
    }

    private fun initOrShowMouseGuide() {
        val mouseModeLayer = mContentView!!.findViewById<MouseModeLayer>(R.id.dl_mouse_mode_layer)
        mMouseModeLayer = mouseModeLayer
        // The layer reports true for mouse and false for joystick; the choice is saved, applied,
        // and the guide is marked as done, so neither layer appears again.
        mouseModeLayer.setOnMouseModeLayerListener { isMouse: Boolean ->
            // 回调结果 false 为摇杆 true 为鼠标
            SPController.getInstance().setBooleanValue("key_mouse_mode", isMouse)
            setMouseMode(isMouse, true)
            mGameViewSub.showGuideDialog()
            mMouseModeLayer!!.visibility = GONE
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
            mGameViewSub.showConnectedTips(true, mInputHelper)
            TrackUtil.trackMouseModeGuide(isMouse)
        }
        // The guide appears only if it was never completed, pointer mode is not forced, the screen
        // is not small and the user type is not 2.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            if (!mGStreamApp.isForcePointerMode() && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2) {
                if (ConstantData.IS_ZSWK) {
                    val inflate = mVSMouseModeLayerZSWK!!.inflate()
                    val mouseModeLayerZSWK = inflate as DLGuideLayout
                    mMouseModeLayerZSWK = mouseModeLayerZSWK
                    // The ZSWK guide reports an index; index 1 means mouse and any other index
                    // means joystick, and then it follows the same steps as the plain layer.
                    mMouseModeLayerZSWK!!.setOnGuideViewListener { index: Int ->
                        val isMouse = index == 1
                        // 回调结果 false 为摇杆 true 为鼠标
                        SPController.getInstance()
                                .setBooleanValue(
                                        "key_mouse_mode",
                                        isMouse
                                )
                        setMouseMode(isMouse, true)
                        mGameViewSub.showGuideDialog()
                        mMouseModeLayerZSWK!!.visibility = GONE
                        SPController.getInstance()
                                .setBooleanValue(
                                        "key_guide_suspension_ball_view",
                                        true
                                )
                        mGameViewSub.showConnectedTips(true, mInputHelper)
                        TrackUtil.trackMouseModeGuide(isMouse)
                    }
                } else {
                    showMouseModeLayer()
                }
            }
        }
    }

    /**
     * The shine hint appears only outside ZSWK, while the saved flag is true and the user type is
     * not 2.
     */
    private fun initNetworkSpeedView() {
        mNetworkSpeedView!!.init(mActivity)
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.isShowNetworkSpeedShine = SPController.getInstance()
                    .getBooleanValue("key_network_speed_show_shine", true)
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine && ConstantData.DL_USER_TYPE != 2) {
                mNetworkSpeedView!!.showShine()
            }
        }
        // Posted so measuredWidth/Height are valid. The default x is half the content width minus
        // the ball width. x is clamped to the screen, then y: with width 2340, ball width 200 and
        // saved x 2300, 2300 + 200 > 2340 gives x = 2140.
        mNetworkSpeedView!!.post {
            var x = SPController.getInstance().getString("key_network_speedview_position_x", ((ConstantData.DL_CONTENT_WIDTH * 0.5f) - mNetworkSpeedView!!.measuredWidth).toString()).toFloat()
            var y = SPController.getInstance().getString("key_network_speedview_position_y", "0").toFloat()
            if (x <= 0) x = 0f
            if (mNetworkSpeedView!!.measuredWidth + x > ConstantData.DL_CONTENT_WIDTH) {
                x = (ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView!!.measuredWidth).toFloat()
            }
            if (mNetworkSpeedView!!.measuredHeight + y >= ConstantData.DL_CONTENT_HEIGHT) {
                y = (ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView!!.measuredHeight).toFloat()
            }
            if (y <= 0) y = 0f
            mNetworkSpeedView!!.x = x
            mNetworkSpeedView!!.y = y
        }
        // The lambda runs when ViewDragHelper counts the touch as a tap (movement under
        // mClickLimitValue). It is ignored in keyboard edit mode; the first tap also turns the
        // shine off for good.
        mNetworkSpeedView!!.setOnTouchListener(ViewDragHelper(mNetworkSpeedView, mClickLimitValue) {
            if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                openControlPanel()
                if (NetworkSpeedViewNew.isShowNetworkSpeedShine) {
                    mNetworkSpeedView!!.dismissShine()
                    NetworkSpeedViewNew.isShowNetworkSpeedShine = false
                    SPController.getInstance().setBooleanValue("key_network_speed_show_shine", false)
                }
            }
        })
        // Delay and speed values are posted so the monitor view is updated on the UI thread.
        mNetworkSpeedView!!.setOnNetworkInfoListener(object : NetworkSpeedViewNew.OnNetworkInfoListener {
            override fun refreshNetworkDelay(networkDelay: String, networkDelayValue: Int) {
                post { mMonitorView?.refreshRtt(networkDelay, networkDelayValue) }
            }

            override fun refreshNetworkSpeed(networkSpeed: String, networkSpeedValue: Int) {
                post { mMonitorView?.refreshNetworkSpeed(networkSpeed, networkSpeedValue) }
            }
        })
    }

    /**
     * Restores the saved mode, button placement and transparency of the touch left/right button.
     * The button is shown only when "key_touch_lr_is_open" is true and left mode is off, so in
     * left mode it starts hidden.
     */
    private fun initMouseTouchView() {
        mIsLeftMouseMode = SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
        mMouseTouchScreenView!!.setStreamView(mStreamView)
        mMouseTouchScreenView!!.setMouseTouchScreen(mIsLeftMouseMode)
        setTouchLrView(
                SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
                if (SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) && !SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true))
                    true else false)
        mLeftMouseTipsNum = SPController.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)
        Constant.DL_KEYBOARD_KEY_TRANS = SPController.getInstance()
                .getIntValue("key_trans_num", 128)
        // The transparency value (default 128) maps to alpha value/128 with a floor of 0.3: 128
        // gives 1.0 and 20 gives 0.3 instead of 0.156.
        val alpha = Constant.DL_KEYBOARD_KEY_TRANS / 128.0f
        mMouseTouchScreenView!!.alpha = if (alpha <= 0.3) 0.3f else alpha
        // Posted for measured sizes; the default x is 80 dp and y is 0, then both are clamped so
        // the button stays inside the content area.
        mMouseTouchScreenView!!.post {
            //记录每次暂停后的坐标
            var x = SPController.getInstance()
                .getFloatValue(
                    "key_mouse_touch_screen_x",
                    (CommonUtils.dip2px(
                        mActivity,
                        80f
                    )).toFloat()
                )
            var y = SPController.getInstance()
                .getFloatValue("key_mouse_touch_screen_y", 0f)
            if (x < 0) x = 0f
            if (x + mMouseTouchScreenView!!.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                x = ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView!!.measuredWidth.toFloat()
            }
            if (y < 0) y = 0f
            if (y + mMouseTouchScreenView!!.measuredHeight > ConstantData.DL_CONTENT_HEIGHT) {
                y = ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView!!.measuredHeight.toFloat()
            }
            mMouseTouchScreenView!!.x = x
            mMouseTouchScreenView!!.y = y
        }
        mMouseTouchScreenView!!.setOnTouchListener(ViewDragHelper(mMouseTouchScreenView, mClickLimitValue) {
            // Taps within 500 ms of the last accepted tap are ignored, so a double tap doesn't
            // flip the mode twice.
            if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                return@ViewDragHelper
            }
            mMouseTouchClickedTime = System.currentTimeMillis()
            setTouchLrView(!mIsLeftMouseMode, true)
            // Switching to right mode resets the right-tap counter, so the first right tap shows
            // the right-mouse toast.
            if (!mIsLeftMouseMode){
                mRightMoustTipNum = 0 // 右键toast的次数 用于控制右键时弹出
            }

            // The switch toast is shown for the first four switches overall, because the counter
            // is saved in preferences.
            if (mLeftMouseTipsNum < 4) {
                ToastUtil.getInstance()
                    .show(if (mIsLeftMouseMode) mActivity!!.getString(
                        R.string.dl_touch_is_left_mouse
                    ) else mActivity!!.getString(R.string.dl_touch_is_right_mouse))
                //保存鼠标模式切换 toast 显示次数
                mLeftMouseTipsNum += 1
                SPController.getInstance()
                    .setIntValue(
                        "key_left_mouse_mode_toast_num",
                        mLeftMouseTipsNum
                    )
            }
            TrackUtil.trackTouchLR(mIsLeftMouseMode)
        })
    }

    /**
     * 更新左右键位置
     */
    override fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        // Any change to the button restarts the keyboard auto-hide countdown through status 100.
        // The mode goes to two preference keys, and the button is visible only when isVisible is
        // true and the screen is not small.
        setKeyboardHideStatus(100)
        mIsLeftMouseMode = isLeftMouse
        SPController.getInstance().setBooleanValue("key_is_left_mouse_mode", mIsLeftMouseMode)
        with(mMouseTouchScreenView) {
            this?.setMouseTouchScreen(mIsLeftMouseMode)
            this?.visibility = if (isVisible && !ConstantData.DL_IS_SMALL_SCREEN) View.VISIBLE else View.GONE
        }
        SPController.getInstance()
            .setBooleanValue(SPController.KEY_MOUSE_TOUCH_IS_LEFT_MOUSE, isLeftMouse)
    }

    private fun initWordKeyboard() {
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : KeyListener {
            override fun onPress(code: Int) {
                // Each key is sent as a short code with action byte 3 on press and 4 on release.
                mInputHelper?.sendKeyboardInput(code.toShort(), 3.toByte())
            }

            override fun onRelease(code: Int) {
                mInputHelper?.sendKeyboardInput(code.toShort(), 4.toByte())
            }

            // When the word keyboard closes, the custom gameboard layout comes back if a gameboard
            // was open, unless keyboard edit mode is on.
            override fun onHide(hideType: Int) {
                TrackUtil.trackKeyboardTxt(hideType)
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing) {
                    if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                        mCustomGameboardLayout!!.visibility = View.VISIBLE
                    }
                }
            }

            override fun onKeyClickEvent(eventCode: String) {
                TrackUtil.trackKeyboardEvent(eventCode)
            }

            // Clipboard data goes out over the connection first. With "key_use_clipboard" off, the
            // paste dialog is shown; otherwise the presenter pastes directly.
            override fun onClickPaste() {
                if (mConnectHelper != null) mConnectHelper!!.sendClipboardData()
                //获取粘贴板的设置
                if (!SPController.getInstance()
                        .getBooleanValue("key_use_clipboard", false)
                ) {
                    mGameViewSub.showPastDlg()
                } else {
                    mPresenter.doClickPaste()
                }
            }

            override fun onClickAccountAssist() {
                if (mConnectHelper != null) {
                    mConnectHelper!!.doAccountAssistant()
                }
            }

            override fun transparency() {
                TrackUtil.trackTrans("3")
            }
        })
    }

    /**
     * Both views are added to the activity's decor view, so they cover the whole window above this
     * view; the decor background is also set to black.
     */
    private fun initScreenResponsView() {
        var parents = mActivity.window.decorView as ViewGroup
        mSpreadView = DlSpreadView(mActivity)
        val paramsParent = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mSpreadView!!.layoutParams = paramsParent
        parents.addView(mSpreadView)
        parents.setBackgroundColor(resources.getColor(R.color.dl_black))

        mTouchHoldView = DlTouchHoldView(mActivity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )
        mTouchHoldView!!.layoutParams = layoutParams
        parents.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    /**
     * Adds the live message input bar (55.5 dp high) to the decor view, hidden, and watches the
     * soft keyboard; the bar reacts only while SOFT_KEYBOARD_TYPE is 1.
     */
    private fun initSoftKeyboard() {
        val decorView = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            CommonUtils.dip2px(mActivity, 55.5f)
        )
        mLiveBroadcastSendView!!.layoutParams = params
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        SoftKeyboardUtil().softKeyboardChange(decorView, object : SoftKeyboardUtil.OnSoftKeyboardChangeListener{
            // Places the bar just above the keyboard: topMargin = height minus bar height, so a
            // height of 600 and a 166 px bar give a top margin of 434, with width and left margin
            // taken from the callback.
            override fun softKeyboardShow(height: Int, width: Int, left: Int) {
                GSLog.info("$TAG softKeyboardShow")
                if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                    mLiveBroadcastSendView!!.layoutParams.let {
                        val params = it as LayoutParams
                        params.width = width
                        params.topMargin = height - params.height
                        params.leftMargin = left
                        mLiveBroadcastSendView!!.layoutParams = params
                    }
                    mLiveBroadcastSendView!!.visibility = View.VISIBLE
                    mLiveBroadcastSendView!!.requestFocuse()
                }
            }

            // Hiding the keyboard clears the typed text and resets SOFT_KEYBOARD_TYPE to 0, so the
            // bar stays hidden until a caller sets type 1 again.
            override fun softKeyboardHide() {
                GSLog.info("$TAG softKeyboardHide")
                if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                    mLiveBroadcastSendView!!.setContent("")
                    mLiveBroadcastSendView!!.visibility = View.GONE
                    Constant.SOFT_KEYBOARD_TYPE = 0
                }
            }

        })

    }
    /**
     * 设置点击过的位置
     */
    protected fun setMouseTouchScreenViewPosition() {
        // Snaps the button to the nearer side: with width 2340, x 1500 and width 200 the centre is
        // 1600, 1600 > 740, so x = 2140. Vertically it uses layout top/bottom, not y: it snaps to
        // the top or bottom edge, otherwise it saves y unchanged.
        val centerX = mMouseTouchScreenView!!.x + mMouseTouchScreenView!!.measuredWidth / 2
        val centerY = mMouseTouchScreenView!!.y + mMouseTouchScreenView!!.measuredHeight / 2
        //距离左边和右面的距离
        val distanceLeft: Float = centerX - 0.0f
        val distanceRight = ConstantData.DL_CONTENT_WIDTH - centerX
        if (distanceLeft < distanceRight) {
            //停靠在左边
            mMouseTouchScreenView!!.x = 0f
            SPController.getInstance().setFloatValue("key_mouse_touch_screen_x", 0f)
        } else {
            mMouseTouchScreenView!!.x =
                ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView!!.measuredWidth.toFloat()
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_x",
                ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView!!.measuredWidth.toFloat()
            )
        }
        //需要判断已经吸附的话就不用再存储y坐标
        if (mMouseTouchScreenView!!.top <= 0) {
            //存在上面
            mMouseTouchScreenView!!.y = 0f
            SPController.getInstance().setFloatValue("key_mouse_touch_screen_y", 0f)
        } else if (mMouseTouchScreenView!!.bottom >= ConstantData.DL_CONTENT_HEIGHT) {
            mMouseTouchScreenView!!.y =
                ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView!!.measuredHeight.toFloat()
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_y",
                ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView!!.measuredHeight.toFloat()
            )
        } else {
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_y",
                mMouseTouchScreenView!!.y
            )
        }
    }

    /**
     * On the first call it looks up the window and records whether live is paused. The window is
     * shown only on a non-small screen, for user type 1, while live is continuing or paused;
     * otherwise it is hidden, and on the first call the unfold preference goes back to true.
     */
    private fun showLiveFolatView() {
        var firstOpenShowLive = false
        if (!::mLiveFolatView.isInitialized) {
            firstOpenShowLive = true
            mLiveFolatView = mContentView!!.findViewById<View>(R.id.live_float_window) as LiveFloatWindow
            //初始化的时候判断暂停状态显示弹窗
            mShowLiveToast = DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_PAUSE
        }

        GSLog.info(
            "ConstantData.DL_IS_SMALL_SCREEN = " + ConstantData.DL_IS_SMALL_SCREEN +
                    " ,ConstantData.DL_USER_TYPE = " + ConstantData.DL_USER_TYPE +
                    " ,DlLiveChat.getInstance().liveState = " + DlLiveChat.getInstance().liveState
        )
        if (!ConstantData.DL_IS_SMALL_SCREEN
            && ConstantData.DL_USER_TYPE == 1
            && (DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_CONTINUE
                    || DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_PAUSE)
        ) {
            mLiveFolatView!!.visibility = View.VISIBLE
            mLiveFolatView!!.setIsUnfold(
                SPController.getInstance()
                    .getBooleanValue("key_live_float_menu_unfold", true)
            )
            mLiveFolatView!!.post {
                setLiveValue()
            }
        } else {
            mLiveFolatView!!.visibility = View.GONE
            if (firstOpenShowLive) {
                SPController.getInstance()
                    .setBooleanValue("key_live_float_menu_unfold", true)
            }
        }

    }

    /**
     * 设置直播视图传值
     */
    fun setLiveValue() {
        // Only reads the window's top offset after layout and logs it.
        if (mLiveFolatView != null) {
            var offTop = mLiveFolatView!!.top
            GSLog.info("获取直播窗视图: $offTop")
        }
    }

    /**
     * 设置键盘(粘贴板)传值
     */
    fun sendPastStr(string: String) {
        // Forwards pasted text to the presenter.
        if (mPresenter != null) {
            mPresenter.sendPastStr(string)
        }
    }

    /**
     * Only InputHelper is told about window focus changes, if it exists.
     */
    open fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        // Inform the input device code
        mInputHelper?.onWindowFocusChanged(hasWindowFocus)
    }

    private fun isSloadingVisible(): Boolean {
        return mScreenLoading!!.visibility == VISIBLE
    }

    /**
     * Toasts are dropped while the activity is finishing or the loading screen is visible.
     */
    override fun showToast(msg: String?) {
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg)
        }
    }

    override fun showToast(msg: String?, duration: Int) {
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg, duration)
        }
    }
    /**
     * Posted to the UI thread; it fills the count into the format string and fades the
     * reconnection panel in.
     */
    override fun setReconnectionCount(count: Int) {
        post {
            val fromHtml = String.format(mReconnectionCountFormat, count)
            mTvReconnectionCount!!.text = fromHtml
            showReconnection(true)
        }
    }

    override fun hideLoadingView() {
        post { mLoadingView!!.visibility = GONE }
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if ((mNetworkSpeedView != null)) {
            mNetworkSpeedView!!.setNetworkDealy(mNetworkDelay)
        }
    }
    /**
     * Restores the live window position the same way as the speed ball: by default centred
     * horizontally at y 120, then clamped so the window stays inside the content area.
     */
    private fun positionLiveFloatWindow() {
        // 获取保存在SP字段中上次设置的位置
        var x: Float = SPController.getInstance().getFloatValue(
            "key_live_float_positon_x",
            ConstantData.DL_CONTENT_WIDTH * 0.5f - mLiveFolatView.measuredWidth / 2
        )
        var y: Float = SPController.getInstance().getFloatValue(
            "key_live_float_positon_y", 120f
        )

        x = if (x <= 0) 0f else x

        if (x + mLiveFolatView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
            x = ConstantData.DL_CONTENT_WIDTH - mLiveFolatView.measuredWidth.toFloat()
        }

        if (y + mLiveFolatView.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
            y = ConstantData.DL_CONTENT_HEIGHT - mLiveFolatView.measuredHeight.toFloat()
        }
        y = if (y <= 0) 0f else y
        mLiveFolatView.x = x
        mLiveFolatView.y = y
    }
    fun showMarqueeLayout(messagBean: RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?) {
        mRadioMessageView!!.showMarqueeLayout(messagBean)
    }

    /**
     * Empty text is ignored; otherwise the text is wrapped in a MessagBean with empty ids and
     * shown on the UI thread.
     */
    fun showRadioMarquee(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        post {
            showMarqueeLayout(
                RadioMsgHelper.MessagBean(
                    "", RadioMsgHelper.BaseBean(
                        "", msg
                    )
                )
            )
        }
    }

    /**
     * 打开设置界面
     */
    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        HandlerHelper.getInstance().postDelayed({
            if (mActivity.isFinishing) {
                return@postDelayed
            }
            if (ConstantData.IS_ZSWK) {
                mSettingMenuZSWK.showSettingLayout(mGStreamApp)
            } else if (mIsNeedShowMenu != null && mIsNeedShowMenu!!) {
                // With gameboard watch mode 100, status 102 sets the keyboard alpha to 100 and
                // starts no auto-hide timer.
                if (mCustomGameboard!!.getKeyboardWatchMode() == 100) {
                    setKeyboardHideStatus(102)
                }
                mSettingMenu.openMenu()
            }
        }, if (mIsCustomkeyboardShowing) 300 else 0.toLong())
    }
    private fun hideWordKeyboard() {
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    /**
     * Starts the shine animation only when a custom keyboard is loaded and none of the exclusions
     * below apply.
     */
    private fun startCursorAnim() {
        if ((mCursorAnimView == null)) {
            return
        }
        if (mCustomGameboard!!.curKeyboard == null) {
            return
        }
        // No cursor animation for gamepad keyboards, small screens and the listed user/control types
        if (Tool.isHandleKeyboard(mCustomGameboard!!.curKeyboard)
            || ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_USER_TYPE == 2 || ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3
        ) {
            return
        }
        mCursorAnimView!!.visibility = VISIBLE
        mCursorAnimView!!.startAnim()
    }

    /**
     * Does nothing unless the animation view is visible, so it is cheap to call repeatedly.
     */
    private fun cancelCursorAnim() {
        if ((mCursorAnimView == null) || mCursorAnimView!!.visibility != VISIBLE) {
            return
        }
        mCursorAnimView!!.cancelAnim()
        mCursorAnimView!!.visibility = GONE
    }

    /**
     * Builds the fragment once and reuses it; commitAllowingStateLoss lets the transaction go
     * through even after the activity saved its state.
     */
    private fun initVirtualKeyboardMainFt() {
        if (mVirtualMainFragment == null) {
            mVirtualMainFragment = VirtualKeyboardMainFragment()
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!)
                .commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnPositionClickedListener(object : VirtualKeyboardMainFragment.OnPositionClickedListener {
                override fun onClicked(keyboard: IVKeyboardListBean?, keysInfo: KeysInfo, option: Int, openFrom: String) {
                    if (keyboard == null) return
                    // Types 2 and 3 open the custom gameboard; type 4 with special type 1 opens
                    // the word keyboard; other types are ignored.
                    when (keyboard.type) {
                        2, 3 -> showCustomGameboard(
                            option,
                            keyboard as KeyboardInfo,
                            keysInfo,
                            openFrom,
                            false
                        )
                        4 -> {
                            val specialKeyboardData = keyboard as VKSpecialData
                            when (specialKeyboardData.specialType) {
                                1 -> {
                                    val count = SPController.getInstance().getIntValue(
                                        "key_wordkeyboard_guide_count", 0
                                    )
                                    // The guide shows only when the counter is odd, this is a
                                    // first login and the user has not opted out. Count 0 opens
                                    // without a guide and saves 1; the next time count 1 shows the
                                    // guide. The counter goes up in both cases.
                                    if (SPController.getInstance()
                                            .getBooleanValue(
                                                "key_is_wordkeyboard_not_notify",
                                                false
                                            )
                                        || count % 2 != 1 || !mGStreamApp.isFirstLogin
                                    ) {
                                        showWordKeyboard(false, "2")
                                        mVirtualKeyboardMainLayout!!.visibility = GONE
                                    } else {
                                        mVirtualKeyboardMainLayout!!.visibility = VISIBLE
                                        showWordKeyboard(true, "2")
                                    }
                                    SPController.getInstance().setIntValue(
                                        "key_wordkeyboard_guide_count",
                                        count + 1
                                    )
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }

                // Creating a new keyboard opens the gameboard with entry type 5 and no keyboard
                // data.
                override fun onCreateCustom() {
                    showCustomGameboard(
                        5,
                        null,
                        null,
                        "",
                        false
                    )
                }

                override fun keyboardMainExit() {
                    mVirtualKeyboardMainLayout!!.visibility = GONE
                }
            })
            mVirtualMainFragment!!.setOnGuideClickedListener {
                mVirtualKeyboardMainLayout!!.visibility = GONE
            }
        }
    }

    /**
     * Ignored until initView has assigned the menu.
     */
    override fun setMenuType(type: Int) {
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type);
        }
    }

    /**
     * Refused for user type 2 with control type 2 or 3. showKeyboard and its tracking run only
     * when openStatus is 0, and the custom gameboard layout is hidden while the word keyboard is
     * showing.
     */
    override fun showWordKeyboard(showGuide: Boolean, openType: String) {
        if (ConstantData.DL_USER_TYPE == 2 && (ConstantData.DL_CONTROL_TYPE == 2 || ConstantData.DL_CONTROL_TYPE == 3)) {
            return
        }
        if (showGuide) {
            initVirtualKeyboardMainFt()
            mVirtualMainFragment!!.showWorkKeyboardGuide(true)
        }
        mIsWordkeyboardShowing = true
        if (mWordKeyboard!!.openStatus == 0) {
            mWordKeyboard!!.showKeyboard()
            TrackUtil.trackWordKeyboardOpenType(openType)
        }
        if (mIsCustomkeyboardShowing && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            mCustomGameboardLayout!!.visibility = View.GONE
        }
    }

    /**
     * Forced pointer mode always wins. The touch button is visible only in touch mode with
     * "key_touch_lr_is_open" set, and leaving mouse mode with changeMouseTouchView set forces the
     * button back to left mode.
     */
    override fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean) {
        var newMouseMode = mouseMode
        if (mGStreamApp.isForcePointerMode()) {
            newMouseMode = true
        }
        if (!newMouseMode) {
            if (changeMouseTouchView) {
                if (!mIsLeftMouseMode) {
                    mIsLeftMouseMode = true
                }
            }
        }
        setTouchLrView(
            mIsLeftMouseMode,
            !newMouseMode && SPController.getInstance()
                .getBooleanValue("key_touch_lr_is_open", true)
        )
        ConstantData.IS_TOUCH_MODE = !newMouseMode
        if (ConstantData.IS_TOUCH_MODE) {
            mIvMouseCursor!!.visibility = View.INVISIBLE
            cancelCursorAnim()
        } else {
            // Posted so the cursors move after layout. For 2340x1080, not full screen, with a
            // render view left of 100, the virtual cursor goes to (1170, 540) and the real one to
            // x = 1070.
            mIvMouseCursor!!.post {
                mIvMouseCursor!!.x = ConstantData.DL_CONTENT_WIDTH / 2f
                mIvMouseCursor!!.y = ConstantData.DL_CONTENT_HEIGHT / 2f
                mIvRealMouseCursor!!.x =
                    ConstantData.DL_CONTENT_WIDTH / 2f - if (!mStreamView!!.isFullScreen()) mInputHelper?.getRenderViewLeft()
                        ?: 0f else 0f
                mIvRealMouseCursor!!.y =
                    ConstantData.DL_CONTENT_HEIGHT / 2f - if (!mStreamView!!.isFullScreen()) mInputHelper?.getRenderViewTop()
                        ?: 0f else 0f
            }
            mIvMouseCursor!!.visibility =
                if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) View.INVISIBLE else View.VISIBLE
            // No cursor animation when the last setSize reported a small screen.
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }
        }
        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }

    /**
     * Writes the globals first because updateAboutView reads them. Menu type: identity 0 gives 1;
     * identity 1 gives 2 for control 3, else 1; identity 2 gives 3 for control 1 and 4 for control
     * 2, and any other control leaves the menu type as it was.
     */
    override fun updateUserAndControl(userIdentify: Int, controlType: Int) {
        GSLog.info(
            "relay relay gameActivity updateIdentify = " +
                    "$userIdentify , preIdentify = " + mPreUserIdentify + ", controlState = " + controlType
        )
        ConstantData.DL_USER_TYPE = userIdentify
        GSLog.info("1111112 userType = " + ConstantData.DL_USER_TYPE)
        ConstantData.DL_CONTROL_TYPE = controlType
        updateAboutView()
        when (userIdentify) {
            0 -> {
                setMenuType(1)
            }
            1 -> {
                if (controlType == 3) {
                    setMenuType(2)
                } else {
                    setMenuType(1)
                }
            }
            2 -> when (controlType) {
                1 -> {
                    setMenuType(3)
                }
                2 -> {
                    setMenuType(4)
                }
            }

        }
        mPreUserIdentify = userIdentify
        mPreControlType = controlType
    }

    override fun showToRechargeView(message: String, isJoinMembership: Boolean, showClose: Boolean) {
        mGameViewSub.showToRechargeView(message, isJoinMembership, showClose)
    }

    /**
     * Closing the menu restarts the auto-hide countdown when Tool's watch mode is 1 or the
     * gameboard's is 100.
     */
    override fun menuCloseCallback() {
        if (Tool.getWatchMode() == 1 || mCustomGameboard!!.getKeyboardWatchMode() == 100) {
            setKeyboardHideStatus(100)
        }
    }

    override fun showAdDialog(adBean: AdBean) {
        mGameViewSub.showAdDialog(adBean)
    }

    /**
     * Both notify overloads post to the UI thread before handing off to GameViewSub.
     */
    override fun notifyMessage(type: Int, msg: String) {
        post {
            mGameViewSub.notifyMessage(type, msg)
        }
    }

    override fun notifyMessage(type: Int, value: Int) {
        post {
            mGameViewSub.notifyMessage(type, value)
        }
    }

    override fun streamViewReset() {
        mStreamView!!.reset();
    }

    override fun showLoadingView() {
        post {
            mLoadingView!!.visibility = VISIBLE
        }
    }

    override fun notifyDiscountPeriod(str: String) {
        post {
            mGameViewSub.notifyDiscountPeriod(str)
        }
    }

    override fun showDiscountPeriod(msg: String, switch_type: Int) {
        mGameViewSub.showDiscountPeriod(msg, switch_type)
    }

    override fun refreshHwLatency(hwLatency: String, value: Int) {
        mMonitorView?.refreshHwLatency(hwLatency, value)
    }

    override fun refreshPacketLossRate(packetLossRate: String, value: Int) {
        mMonitorView?.refreshPacketLossRate(packetLossRate, value)
    }

    override fun showStopUsingDlg(msg: String) {
        mGameViewSub.showStopUsingDlg(msg)
    }

    override fun closeSettingMenu() {
        mSettingMenu.closeMenu(true)
    }

    override fun closeSettingMenu(startType: Int) {
        mSettingMenu.closeMenu(true, startType)
    }

    /**
     * Posted, so callers on any thread can toggle the panel.
     */
    override fun showReconnection(visible: Boolean) {
        post {
            GSLog.info("----> showReconnection visible : $visible")
            if (visible) {
                ViewUtils.fadeIn(mLLReconnection)
            } else {
                ViewUtils.fadeOut(mLLReconnection)
            }
        }
    }

    /**
     * Shown for 2000 ms and suppressed under the same conditions as showToast.
     */
    override fun showTopToast(msg: String) {
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg, 2000, 3)
        }
    }

    /**
     * Closes the word keyboard, builds the fragment if needed and shows its container.
     */
    override fun showMainKeyboardView() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout!!.visibility = VISIBLE
    }

    /**
     * Saves the flag every time. The view is created once, with a close button that hides it and
     * saves false, and inserted at childCount - 2 (index 8 when there are 10 children), which
     * keeps the last two children above it.
     */
    override fun enableMonitorView(enable: Boolean) {
        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", enable)
        if (mMonitorView == null) {
            mMonitorView = MonitorView(mActivity)
            mMonitorView?.setOnMonitorViewCloseListener {
                mMonitorView?.visibility = GONE
                SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", false)
            }
            mMonitorView?.enableMonitorView(true)

            mWindowHelper?.let { mMonitorView?.setPadding(it.notchInScreenSize, 0, 0, 0) }

            mRootFrameLayout?.addView(mMonitorView, mRootFrameLayout!!.childCount - 2)
        }
        mMonitorView?.visibility = if (enable) VISIBLE else GONE
    }

    override fun refreshFps(fps: String, value: Int) {
        mMonitorView?.refreshFps(fps, value)
    }

    override fun setNetSpeedViewPoorNet() {
        mNetworkSpeedView!!.setPoorNetworkConnect()
    }

    /**
     * Written only in develop mode, on the UI thread.
     */
    override fun setStartConnectedInfo(info: String?) {
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(info)) {
            this@GameView.post {
                mTvStartConectInfo!!.text = info
            }
        }
    }

    override fun showMouseModeLayer() {
        mMouseModeLayer!!.visibility = VISIBLE
    }

    /**
     * Entry type 6 needs both the keyboard and the keys and returns otherwise. Entry 7 with both
     * records usage. Any open gameboard is exited first, then the new one is configured, stored as
     * the last keyboard, and loaded.
     */
    override fun showCustomGameboard(
        entryType: Int,
        keyboardInfo: KeyboardInfo?,
        keysInfo: KeysInfo?,
        openFrom: String,
        firstAppoint: Boolean,
    ) {
        if (entryType == 6 && (keysInfo == null || keyboardInfo == null)) return
        if (entryType == 7 && keyboardInfo != null && keysInfo != null) {
            val type = TrackUtil.getTrackKeyboardType(keyboardInfo.keyboard_type, keyboardInfo.authorname)
            TrackUtil.trackUseKeyboard(
                type,
                keyboardInfo.key_name,
                openFrom,
                keyboardInfo,
                keysInfo
            )
        }
        mCustomGameboard!!.exit()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true
        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type ?: "null"}")
        mCustomGameboard!!.setTypeAndItem(entryType, keyboardInfo, keysInfo, keyboardInfo?.keyboard_type ?: 0)
        // isHasKeyboard is a one-shot flag: it starts the cursor animation once and is then
        // cleared.
        if (Constant.isHasKeyboard) {
            startCursorAnim()
            Constant.isHasKeyboard = false
        }
        // When no keyboard was passed in, the last-keyboard record uses a placeholder owned by the
        // current user and keys sized to the larger and smaller content dimensions.
        val putKeyboard = keyboardInfo?: KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName)
        val putKey = keysInfo?: KeysInfo("", ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT), ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT))
        mPresenter.putLastKeyboard(putKeyboard, putKey, keyboardInfo?.keyboard_type ?: 0)
        mCustomGameboard!!.setCustomGameVisible(VISIBLE)
        mCustomGameboard!!.setUserName(Constant.dlUserName)
        val haveKeyboard = mGStreamApp.gameAccountInfo?.keyboard
        // The config title is shown only when the account's keyboard field is non-empty and not
        // "0".
        val hasKeyboard = !TextUtils.isEmpty(haveKeyboard) && "0" != haveKeyboard
        mCustomGameboard!!.setConfigTitleVisible(hasKeyboard)
        val haveGameTeach = !mGStreamApp.gameTeachUrls.isNullOrEmpty()
        mCustomGameboard!!.setConfigGameTech(haveGameTeach, mGStreamApp.gameTeachTitle)

        mCustomGameboard!!.setVirtualKeyboardCall(mPresenter.getVirtualKeyboardCall())
        mCustomGameboard!!.setOnShowFunctionListener(object : BaseCustomGameboard.OnShowFunctionListener {
            override fun switchKeyboard() {
                showMainKeyboardView()
            }

            override fun dismissWordkeyboard() {
                if (mIsWordkeyboardShowing) {
                    hideWordKeyboard()
                }
            }

            // Exiting clears the cached last keyboard for this product and the flags, removes the
            // virtual joystick, and shows the cursor again in mouse mode.
            override fun customKeyboardExit() {
                GSCache.removeLastUsedKeyboard(mGStreamApp.productCode)
                mIsCustomkeyboardShowing = false
                ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
                mInputHelper?.removeVirtualJoyStick()
                val ivMouseCursor = mIvMouseCursor
                if (!ConstantData.IS_TOUCH_MODE && ivMouseCursor != null && ivMouseCursor.visibility != VISIBLE) {
                    ivMouseCursor.visibility = VISIBLE
                }
            }

            override fun changeLastUsedKeyboard(keyboardInfo: KeyboardInfo?, keysInfo: KeysInfo?) {
                if (keyboardInfo != null && keysInfo != null) {
                    GSLog.info("vkvkvk change0 : ${keyboardInfo.keyboard_type}")
                    mPresenter.putLastKeyboard(keyboardInfo, keysInfo, keyboardInfo.keyboard_type)
                }
            }

            override fun editKeyboard() {
                cancelCursorAnim()
            }
        })
        mCustomGameboard!!.loadKeyboard(firstAppoint, openFrom)
        // Keyboard types 2 and 3 also get a virtual joystick.
        if (keyboardInfo != null && (keyboardInfo.keyboard_type == 2 || keyboardInfo.keyboard_type == 3)) {
            mInputHelper?.addVirtualJoyStick(false)
        }
        if (entryType == 5 || entryType == 6) {
            cancelCursorAnim()
        }
    }

    /**
     * Throws if called before surfaceCreated. The first change after creation, or after a destroy,
     * sets the decoder's render target. If the helpers are not built yet it returns and leaves
     * attemptedConnection false, so a later change tries again; otherwise it starts the connection
     * once.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        GSLog.info("----> surfaceChanged attemptedConnection: $attemptedConnection")
        if (!surfaceCreated) {
            throw IllegalStateException("Surface changed before creation!")
        } else if (!attemptedConnection) {
            mMediaHelper?.videoDecoder?.setRenderTarget(holder)

            if (mConnectHelper == null || mMediaHelper == null) {
                // 还未建立连接，return
                return
            }
            this.attemptedConnection = true

            mConnectHelper!!.conn.start(
                mMediaHelper!!.getAudioRenderer(mGamesListener) as AudioRenderer,
                mMediaHelper!!.videoDecoder as VideoDecoder
            )
            mPresenter.connecting = true
        }
    }

    /**
     * Throws if called before creation. After a connection attempt it prepares the decoder to stop
     * and stops the connection if it is up; resetting attemptedConnection lets the next
     * surfaceChanged start again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        GSLog.info("----> surfaceDestroyed")
        if (!surfaceCreated) {
            throw IllegalStateException("Surface destroyed before creation!")
        } else if (attemptedConnection) {
            mMediaHelper?.videoDecoder?.prepareForStop()
            if (mPresenter.isConnected()) {
                mPresenter.stopConnection(false)
            }
        }
        this.attemptedConnection = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        GSLog.info("----> surfaceCreated")
        surfaceCreated = true
    }

    /**
     * Only code 2 is handled: the data goes to GameViewSub if it exists. Any other code is
     * ignored.
     */
    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        when (code) {
            2 -> {
                if (this::mGameViewSub.isInitialized) {
                    mGameViewSub.doReceiveMsg(value)
                }
                return
            }
            else -> return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(keyboardTypeShowEvent: KeyboardTypeShowEvent) {
        // "softKeyboard" opens the word keyboard with the event's open type; "gameKeyboard" opens
        // the keyboard list; other types do nothing.
        if ("softKeyboard" == keyboardTypeShowEvent.type) {//回调回来后显示键盘
            showWordKeyboard(false, keyboardTypeShowEvent.wordkeyboardtype)
        } else if ("gameKeyboard" == keyboardTypeShowEvent.type) {
            showMainKeyboardView()
        }
    }

    /**
     * 通过事件总线设置虚拟键盘透明度
     *
     * @param keyTransEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: KeyTransEvent) {
        if ((mMouseTouchScreenView != null)) {
            // 2t/256 equals t/128 with a floor of 0.3, so 64 gives 0.5 and 20 gives 0.3.
            var alpha = 2f * keyTransEvent.transparency / 256
            if (alpha <= 0.3) {
                alpha = 0.3f
            }
            mMouseTouchScreenView!!.setAlpha(alpha)
        }
    }

    /**
     * Every mouse event restarts the auto-hide countdown, and a non-null event stops the cursor
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        //触摸屏幕才触发键盘 隐藏/显示
        setKeyboardHideStatus(100)
        mouseEvent?.let {
            cancelCursorAnim()
        }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            // The counter runs 0, 1, 2 and back to 0, so the right-mouse toast appears on the 1st,
            // 4th, 7th tap and so on.
            if (mRightMoustTipNum % 3 == 0) {
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) {
                mRightMoustTipNum = 0
            }
        }
    }

    /**
     * 触屏模式下键盘透明度设置为
     * 旁观者/选手 新一局 界面时，不可设置
     * @param autoHideKeyboardStatus 100 键盘 0 透明
     */
    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        //本人旁观 设置透明模式和非透明
        if (mCustomGameboard!!.keyboardWatchMode == 100 && Tool.getWatchMode() == 1) {
            // With gameboard watch mode 100 and Tool watch mode 1, the alpha is left as it is and
            // no timer is touched.
            return
        }
        // The previous countdown is always cancelled, so at most one timer runs.
        if (mKeyboardHideCountTimer != null) {
            mKeyboardHideCountTimer?.cancel()
            mKeyboardHideCountTimer = null
        }
        // Tool watch mode 1 or status 102 sets alpha 100 with no countdown. Status 100 starts a
        // countdown, 5 s for watch mode 2 and 10 s otherwise, ticking every second. Any other
        // status, such as 0, only sets that alpha.
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard!!.setKeyboardAlpha(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                //旁观5秒后隐藏  非旁观10秒（切换透明）后隐藏
                val millisInFuture = if (Tool.getWatchMode() == 2)
                     5000L
                else
                    10000L
                mKeyboardHideCountTimer = KeyboardHideCountTimerUtil(millisInFuture, 1000)
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard!!.setKeyboardAlpha(autoHideKeyboardStatus)
        }
    }

    /**
     * 显示游戏指引  点击指引  游戏内操作和拖动
     * @param showGameTeachEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(showGameTeachEvent: ShowGameTeachEvent?) {
        // Tracks the click, inflates the teaching layer on first use, and shows the app's teaching
        // URLs. Closing it shows the gameboard's use title again.
        showGameTeachEvent?.let {
            TrackUtil.trackClickGameTeachGuide()
            if (mGameTech == null) {
                val view = mVsGameTeching!!.inflate()
                mGameTech = view as GameTeach
                mGameTech!!.setOnGameTeachListener(GameTeach.OnGameTeachListener {
                    if ((mCustomGameboard != null)) {
                        mCustomGameboard!!.showUseTitle()
                    }
                })
            }
            mGameTech!!.showLayer(mGStreamApp.gameTeachUrls)
        }
    }

    /**
     * POSTING mode runs on the posting thread; touches are handled first by the live input bar,
     * then by StreamView.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        handlerTouchEvent(toucheEvent.event)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        if (this.mOnGameListener != null) {
            mOnGameListener!!.leaveDesktop()
        }
    }

    /**
     * Stops the connection if the presenter exists, notifies the listener, and finishes the
     * activity only when it is a GameStreamActivity.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun forceDisconnect(forceDisconnectEvent: ForceDisconnectEvent) {
        if (this::mPresenter.isInitialized) {
            mPresenter.stopConnection(false)
        }
        if (mOnGameListener != null) {
            mOnGameListener!!.forceDisconnect()
        }
        if (mActivity is GameStreamActivity) {
            mActivity.finish()
        }
    }

    /**
     * Refreshes the views right away and hides the system UI, then after 1000 ms resizes the root
     * layout and the word keyboard to the new content size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateView(resetFrameSizeEvent: ResetFrameSizeEvent) {
        updateAboutView()
        mWindowHelper?.hideSystemUi(1000)
        mRootFrameLayout?.postDelayed({ //设置动态更改的切换键盘大小
            mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mRootFrameLayout!!.requestLayout()
        }, 1000)

        mWordKeyboard!!.postDelayed({ //设置动态更改的文字键盘大小
            mWordKeyboard!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mWordKeyboard!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.requestLayout()
        }, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadKeyboardSuccessEvent(event: UpLoadKeyboardEvent) {
        // Without key configs the keyboard is opened straight away (entry 7, source "5"), and
        // nothing is uploaded.
        if (TextUtils.isEmpty(event.keyConfigs)) {
            VKeyboardHelper.getInstance().startAppointKeyboard(7, "" + event.keyboardId, "5", this@GameView, false)
            return
        }
        val type = object : TypeToken<MutableList<KeyConfig>>() {}.type
        var mKeyConfigs: MutableList<KeyConfig>? = GsonHelper.getGson().fromJson<MutableList<KeyConfig>>(event.keyConfigs, type)
        // If parsing gives nothing or the configs have no switch keyboard, it opens the keyboard
        // the same way without uploading.
        if (mKeyConfigs == null || !Tool.isContainSwitchKeyboard(mKeyConfigs)) {
            VKeyboardHelper.getInstance().startAppointKeyboard(7, "" + event.keyboardId, "5", this@GameView, false)
        } else {
            //更新切换键盘主按钮
            var mSwitchKeyboard = SwitchKeyboard()
            mSwitchKeyboard.key_id = event.keyboardId
            mSwitchKeyboard.relationType = 1
            //更新key_name
            mSwitchKeyboard.key_name = event.keyboardName
            mSwitchKeyboard.keyboard_type = event.keyboardType
            mSwitchKeyboard.realname = event.uname
            mSwitchKeyboard.authorname = event.authorname

            //设置主键子键盘
            var isHasSwitchKey = false
            // In every config with keyStyle 6, the switch list's main entry is replaced with this
            // keyboard, or it is appended if the list has no main entry (index -1); only then is
            // the JSON rebuilt.
            for (i in mKeyConfigs.indices) {
                if (mKeyConfigs[i].keyStyle == 6) {//切换键盘
                    isHasSwitchKey = true
                    val switchKeyboards: MutableList<SwitchKeyboard> = mKeyConfigs[i].switchKeyboards
                    val mainKeyIndex = Tool.findSwitchKeyboardMainKeyIndex(switchKeyboards)
                    if (mainKeyIndex == -1) {//添加
                        mKeyConfigs[i]!!.switchKeyboards!!.add(mSwitchKeyboard)
                    } else {//替换
                        mKeyConfigs[i]!!.switchKeyboards!![mainKeyIndex] = mSwitchKeyboard
                    }
                }
            }
            if (isHasSwitchKey) {
                val mUploadKeyConfig = GsonHelper.getGson().toJson(mKeyConfigs)
                event.keyConfigs = mUploadKeyConfig
            }
            //开始调用上传接口的请求接口
            KeyboardApiHelper.getInstance().uplaodKeyboard(event.keyboardType, event.uname,
                    event.authorname, event.cateId, event.screenWidth, event.screenHeight,
                    event.keyboardName, event.keyConfigs, event.lineConfigs, event.saveType,
                    event.keyboardId.toString() + "", event.operateType, false, GameViewKeyboardUploadListener(event, this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoHideKeyboard(event: AutoHideKeyboardEvent) {
        setKeyboardHideStatus(event.autoHideKeyboardStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setEditState(event: KeyboardEditStateEvent) {
        if (event.isEdit) {
            mNetworkSpeedView!!.setNetSpeedDefaultImg()
        }
    }

    /**
     * Shows or hides the speed ball, menu and monitor for small screens and for user type 2 with
     * control type 3, then refreshes the live window and the mouse mode (default mouse). After
     * that it hides or restores the multi-player keyboard based on user and control type.
     */
    private fun updateAboutView() {

        if (ConstantData.DL_IS_SMALL_SCREEN) {
            mNetworkSpeedView!!.visibility = View.GONE
            mIsNeedShowMenu = false
            enableMonitorView(false)
            mSettingMenu.closeMenu(true)
        } else {
            if (ConstantData.DL_USER_TYPE == 2 &&
                    ConstantData.DL_CONTROL_TYPE == 3) {
                mNetworkSpeedView!!.visibility = View.GONE

                mIsNeedShowMenu = false

            } else {
                mNetworkSpeedView!!.visibility = View.VISIBLE

                mIsNeedShowMenu = true

            }
        }

        showLiveFolatView()
        setMouseMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false)

        if ((mCustomGameboard != null)) {
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , ${mCustomGameboard!!.isHaveShowKeyboard}")
            // Restore or hide the multi-player keyboard depending on user type and control type
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard!!.hideMultiPKeyboard()
                    } else {
                        mCustomGameboard!!.restoreMultiPKeyboard()
                    }
                }
                2 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard!!.hideMultiPKeyboard()
                    } else {
                        if (mCustomGameboard!!.isHaveShowKeyboard) {
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard!!.restoreMultiPKeyboard()
                        } else {
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk showMultiPkeyboard")
                            // With user type 2, a control type other than 3, a normal screen and
                            // no keyboard shown yet, the default official hand keyboard opens
                            // (entry 7, firstAppoint true). OPEN_KEYBOARD_NO_SHOW_GUIDE is set
                            // first in both branches.
                            showCustomGameboard(7, VKeyboardHelper.getDefOfficalHandKeyboardInfo(), VKeyboardHelper.getDefOfficalHandKeysInfo(), "5", true)
                        }
                    }
                }
            }
        }
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    /**
     * When the live input bar is open, the touch only closes it and counts as handled; otherwise
     * StreamView gets the event.
     */
    fun handlerTouchEvent(event: MotionEvent): Boolean {
        if (hideKeyboardSendView()) {
            return true
        }
        return mStreamView!!.handlerTouchEvent(event, true)
    }

    /**
     * Hides the bar and the system soft keyboard and resets SOFT_KEYBOARD_TYPE; it returns true
     * only if the bar was visible.
     */
    fun hideKeyboardSendView(): Boolean {
        if (mLiveBroadcastSendView != null && mLiveBroadcastSendView?.visibility == View.VISIBLE) {
            mLiveBroadcastSendView?.visibility = View.GONE
            Constant.SOFT_KEYBOARD_TYPE = 0
            val decorView = mActivity.window.decorView
            val contentView = decorView as ViewGroup
            SoftKeyboardUtil.hideSoftInputKeyboard(contentView)
            return true
        }
        return false

    }

    /**
     * A key press first closes the live input bar, then goes to InputHelper, and reaches the
     * default handling only if InputHelper doesn't consume it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (hideKeyboardSendView()) {
            return true
        }
        val inputHelper = mInputHelper ?: return super.onKeyDown(keyCode, event)
        return inputHelper.onKeyDown(event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Key up and repeat follow the same InputHelper-first rule, falling back to the superclass
     * when there is no helper.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val inputHelper = mInputHelper ?: return super.onKeyUp(keyCode, event)
        return inputHelper.onKeyUp(event) || super.onKeyUp(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        val inputHelper = mInputHelper ?: return super.onKeyMultiple(keyCode, repeatCount, event)
        return inputHelper.onkeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun preRefresh(code: Int) {

    }

    /**
     * Teardown order: the input bar removal is posted to the UI thread; EventBus and the gyroscope
     * are unregistered; every pending HandlerHelper callback is dropped. The last keyboard is
     * saved before the presenter is released, and the helpers go last.
     */
    open fun releaseResourse() {
        post(Runnable {
            if (mLiveBroadcastSendView != null) {
                val contentView = mActivity.window.decorView as ViewGroup
                contentView.removeView(mLiveBroadcastSendView)
                SoftKeyboardUtil().softKeyboardChangeRelease(contentView)
                GSLog.info("$TAG releaseResourse softKeyboardChangeRelease")
            }
        })

        EventBus.getDefault().unregister(this)

        val gyroscopeManager = GyroscopeManager.getInstance()
        gyroscopeManager.unregister(mActivity)

        XToastUtil.getInstance().cancelToast()
        HandlerHelper.getInstance().removeCallbacksAndMessages(null)
        mPresenter.recordLastVKeyboard(mGStreamApp.productCode, mCustomGameboard)

        //websocket 断开连接
        mWebSocketHandle?.let {
            it.webSocketClientWrapper.webSocketHandleStub.removeObserver(TAG)
            it.disConnect()
        }

        if ((mStreamView != null)) {
            mStreamView!!.release()
        }
        mGameViewSub.closeDialogs()
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false

        mPresenter.releaseResouse()
        releaseHelpers()
    }

    /**
     * Releases the cursor, input, connection and media helpers in that order; each call is skipped
     * if that helper was never built.
     */
    private fun releaseHelpers() {
        mCursorHelper?.release()
        mInputHelper?.release()
        mConnectHelper?.release()
        mMediaHelper?.release()
    }

    /**
     * Resets the sensor key flag, gives Tool the app, then works out the gyroscope mode.
     */
    private fun initSensorMode() {
        Constant.isSensorKeyPress = false
        Tool.setGameStreampApp(mGStreamApp)
        setSensorModel(mGStreamApp)
    }

    /**
     * Does nothing without a sensor config. Mode defaults to 1. With is_somatosensory "1", a
     * non-zero saved per-product mode wins; otherwise, if the model flag is "1", key model "1"
     * gives 2 and anything else 5. The result goes to GyroscopeManager and to preferences.
     */
    fun setSensorModel(mGStreamApp: GStreamApp?) {
        if (mGStreamApp != null && mGStreamApp.sensorConfigBean != null) {
            var gyroscopeMode = 1
            val is_somatosensory = mGStreamApp.sensorConfigBean?.is_somatosensory
            if (is_somatosensory == "1") {
                val sensorMode = Tool.getSensorMode(mGStreamApp.productCode?:"")
                if (sensorMode != 0) {
                    gyroscopeMode = sensorMode
                } else {
                    if (mGStreamApp.sensorConfigBean?.is_somatosensory_model == "1") {
                        val key_model = mGStreamApp.sensorConfigBean?.somatosensory_key_model
                        gyroscopeMode = if (key_model == "1") {
                            2
                        } else {
                            5
                        }
                    }
                }
            }
            val gyroscopeManager = GyroscopeManager.getInstance()
            gyroscopeManager.setSensorMode(gyroscopeMode)
            com.lornelia.base.io.data.SPController.getInstance().setIntValue("key_gyroscope_mode", gyroscopeMode)
        }
    }

    override fun showMouseCursor(isShow: Boolean) {
    }
}
