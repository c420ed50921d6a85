/*
 * Runs a local game-streaming session inside one frame layout. It inflates the stream surface and
 * the overlay controls, then wires them to a presenter and to the input, media, connection,
 * cursor, window and quality helpers. It also reacts to event-bus messages, websocket refreshes
 * and surface callbacks. Setup goes through initGameView, which must finish first, because most
 * members rely on its lateinit fields and on the views it finds. Much state is shared through
 * static flags in Constant and in two ConstantData objects, which decide visibility, menu type and
 * input mode. Teardown goes through releaseResourse, which unregisters listeners, flushes pending
 * handler work and releases the helpers last.
 */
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
import com.lornelia.base.communication.accelerate.AccelerateTools
import com.evvovia.base.communication.dlstream.http.GStreamAppSub
import com.evvovia.gamestream.core.base.IGamesListener
import android.widget.Toast
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.utils.TrackUtil
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.task.AudioRecordTask
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.ToastUtil
import com.fenreren.cloud.wiget.helper.ViewDragHelper
import com.evvovia.gamestream.core.utils.GtlLogManager
import android.view.ViewGroup
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.textkeyboard.listener.KeyListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.base.util.ViewUtils
import com.evvovia.base.components.AppInfo
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.ShowGameTeachEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper
import com.evvovia.gamestream.core.event.SendMouseEvent
import java.util.HashMap
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * Implements the presenter's view contract, takes surface lifecycle callbacks directly, and
 * observes websocket data through the refresh and preRefresh pair of BackgroundDataObserver.
 */
open class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    /**
     * Also serves as the key under which this view registers itself as a websocket observer and
     * later removes itself, so both calls see the same value.
     */
    protected val TAG = javaClass.simpleName
    private var mContentView: View? = null
    /**
     * Created in initData, before initView runs, because GameViewSubLocal and the
     * quit-reconnection click both need it. Touching it before initGameView throws
     * UninitializedPropertyAccessException.
     */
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
    /**
     * Cycles through 0, 1 and 2 in mouseEventSend, so the right-mouse tip shows on one tap in
     * three. It is reset to 0 when switching to right mode, so the next tap shows the tip at once.
     */
    private var mRightMoustTipNum = 0
    /**
     * Loaded from and saved to preferences. Once it reaches 4, toggling the touch area no longer
     * shows the left/right toast.
     */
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
    /**
     * Ensures conn.start runs once per surface in surfaceChanged. surfaceDestroyed clears it, so a
     * new surface starts the connection again.
     */
    private var attemptedConnection = false

    /****************************View End******************************/
    private var isRealNeedRelease = false
    private var mOnGameListener: OnGameViewLocalListener? = null
    /**
     * This anonymous subclass is handed to the presenter, the helpers and the stream view. Its
     * getters unwrap view fields with !!, so they throw if called before initView has found those
     * views. The hooks with empty bodies do nothing in this view.
     */
    private val mGamesListener: GameViewLocalGamesListener = object : GameViewLocalGamesListener(this) {

        fun showToastTip(msg: String, duration:Int) {
        }

        fun getRootFrameId(): Int {
            return R.id.root_frame_layout
        }

        fun getStremViewScrollView(): View {
            return mStremViewScrollView!!
        }

        fun getStreamView(): View {
            return mStreamView!!
        }

        fun getRealMouseCursor(): View {
            return mIvRealMouseCursor!!
        }

        fun getIvMouseCursor(): View {
            return mIvMouseCursor!!
        }

        // Finishes the host activity directly. Resource release is not done here; it goes through
        // releaseResourse.
        fun endStream() {
            //结束串流
            mActivity.finish()
        }

        fun restartStream() {

        }

        fun showQuickMenuLayoutLeftRight() {
        }

        fun minusFrequency() {
        }

        fun setKeyBoardMetaState(metaState: Int) {
        }

        fun backPressed() {
        }

        fun performClickShowKeyboard() {
        }

        fun setQuickInputModel(status: Boolean) {
        }

        fun getSettingConfig(): ImgControllerBean {
            return ImgControllerBean()
        }

        fun changeQuickMenuSense(scale: FloatPointF) {
        }

        fun changeTouchSense(scale: FloatPointF) {
        }

        fun getStremViewSplit(): View {
            //这里以后要改 FIX:
            return mStreamView!!
        }

        fun showCursorAndBg() {

        }

        fun getMainRoot(): View {
            return mRootFrameLayout!!
        }

        fun showSettingMenuView() {
        }

        fun changeDisplayModel(isChecked: Boolean) {
        }

        fun getActivity(): Activity {
            return mActivity
        }

        fun handleFpsChange(fps: Int) {
        }

    }
    internal lateinit var mGStreamAppLocal: GStreamAppLocal

    /**
     * This field and mPreUserIdentify hold the values last applied by updateUserAndControl. Both
     * stay -1 until the first call.
     */
    private var mPreControlType = -1

    private var mPreUserIdentify = -1

    /**
     * updateAboutView sets it to false on small screens and for user type 2 with control type 3.
     * openControlPanel opens the menu only while it is true.
     */
    private var mIsNeedShowMenu:Boolean? = true
    internal var mCurTouchState = -1

    /**
     * Debounce for the mouse-touch toggle. For example, taps at 1000, 1300 and 1600 ms: the first
     * is accepted, the second is ignored (300 < 500), and the third is accepted.
     */
    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500// 最小 Click 间隔
    private var mMouseTouchClickedTime = 0L
    private var mClickLimitValue = 0

    /**
     * setKeyboardHideStatus always cancels the old timer before creating a new one, so at most one
     * auto-hide timer runs at a time.
     */
    internal var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null

    private var mWebSocketHandle:WebSocketHandle? = null

    /**
     * While both this flag and mIsCustomkeyboardShowing are true, showWordKeyboard hides the
     * custom gameboard layout. The word keyboard's onHide shows it again, unless keyboard edit
     * mode is on.
     */
    private var mIsWordkeyboardShowing = false

    private var mIsCustomkeyboardShowing = false

    internal var mShowLiveToast = false

    /**
     * Set only in surfaceCreated. surfaceChanged and surfaceDestroyed throw IllegalStateException
     * while it is still false.
     */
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
        // When a root is given, inflate attaches the layout to this view and returns this view
        // itself. So mContentView is this layout, and every findViewById below searches its
        // children.
        val view = LayoutInflater.from(context).inflate(R.layout.dl_view_game_local, this)
        mContentView = view
    }

    open fun initGameView(activity: Activity, gStreamAppLocal: GStreamAppLocal?, fragmentManager: FragmentManager, rootContent: View) {
        // A null app returns before any field is set. Nearly every other member then fails on its
        // lateinit or !! fields.
        if (gStreamAppLocal==null){
            return
        }
        GameStreamActivity.IS_LOCAL = true
        Log.e("mmmmmmmmmode", gStreamAppLocal.startMode.toString())
        // Cleared here so that showCustomGameboard starts the cursor animation only after
        // something sets this flag true again.
        Constant.isHasKeyboard = false
        GSCache.init(activity)
        mActivity = activity
        mGStreamAppLocal = gStreamAppLocal
        fm = fragmentManager
        mRootContent = rootContent
        // The order of these calls matters. initData creates the presenter that initView needs.
        // initView finds the views that initHelper passes to the helpers. updateUserAndControl
        // runs before initHelper, so setMouseMode there sees a null input helper, which it guards
        // against.
        initData()
        initView()
        VKeyboardHelperLocal.getInstance().startDefaultAppointKeyboard(mGStreamAppLocal, this, mActivity) //加载初始化键盘
        mPresenter.create()
        mSettingMenu.setOnSettingMenuListener(mPresenter.getOnSettingMenuListener())
        updateUserAndControl(DlLiveChat.getInstance().userIdentity, DlLiveChat.getInstance().controlType)
        initHelper()
        // A websocket is opened only when the inner ip is non-empty and the user type is not 2.
        // Otherwise mWebSocketHandle stays null, and the safe calls skip the observer registration
        // below.
        if (!TextUtils.isEmpty(mGStreamAppLocal.innerip) && ConstantData.DL_USER_TYPE != 2) {
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle?.connect(mGStreamAppLocal.innerip)
        }

        // The same token is written into both ConstantData objects, one in each package, because
        // code in each package reads its own copy.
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
        // Safe to call before or after initGameView. The isInitialized checks forward the listener
        // only to a presenter or sub view that already exists.
        mOnGameListener = listener
        if (this::mPresenter.isInitialized) {
            mPresenter.setOnGameViewLocalListener(listener)
        }
        if (this::mGameViewSubLocal.isInitialized) {
            mGameViewSubLocal.setOnGameViewListener(listener)
        }
    }

    private fun initData() {
        // Registers with two separate buses: the bundled copy under the base util package and the
        // standard greenrobot library. Handlers marked with the bundled Subscribe get events from
        // the first bus. mouseEventSend, marked with the library's Subscribe, gets events from the
        // second. releaseResourse unregisters from both.
        EventBus.getDefault().register(this)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        Constant.dlUserName = mGStreamAppLocal.userName
        // True only for start modes -1 and 0. Every other mode counts as having no desktop.
        Constant.IS_HAVE_DESKTOP = mGStreamAppLocal.startMode == -1 || mGStreamAppLocal.startMode == 0
        if (!TextUtils.isEmpty(mGStreamAppLocal.productCode)) {
            // Strips the literal text "PRODUCT" wherever it appears. For example, "PRODUCT42"
            // becomes game code "42".
            DlLiveChat.getInstance().gameCode = mGStreamAppLocal.productCode.replace("PRODUCT", "")
        }
        mPresenter = GameViewPLocal(mActivity, this@GameViewLocal,mGStreamAppLocal, mGamesListener)
        mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)
        // Converts 18 dp to pixels, divides by 4 and truncates. At density 3.0 that is 54 px,
        // giving 13. The value is passed to both ViewDragHelper instances.
        mClickLimitValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics()).toInt() / 4
        VibratorUtil.VKEY_ENABLE_VIBRATOR = SPControllerLocal.getInstance().getBooleanValue("key_enable_vibrate",false)
        WordKeyboard.WORDKEYBOARD_AUTO_OPEN = SPControllerLocal.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true)
        KeyCodeUtil.init(mActivity.applicationContext)
    }
    companion object {
        private val KEY_IS_LEFT_MOUSE_MODE = "key_is_left_mouse_mode"
        private val KEY_IS_TOUCH_LR_OPEN = "key_touch_lr_is_open"
        private var mPreIsSmallScreen = false

        @JvmStatic
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            // Stores the longer side as width and the shorter as height, in both ConstantData
            // objects. setSize(1080, 2400, true) stores 2400 by 1080, while the posted event still
            // carries the raw 1080 and 2400.
            ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            com.lornelia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            com.lornelia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            com.lornelia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            GSLog.info("vkvkvk setSize postEvent")
            EventBus.getDefault().post(ResetFrameSizeEvent(width, height, isSmallScreen))

            // setMouseMode checks this value and skips the cursor animation when the last reported
            // size was a small screen.
            mPreIsSmallScreen = isSmallScreen
        }
    }

    /**
     * 初始化帮助类
     */
    private fun initHelper() {
        //1.先初始化窗体大小
        mWindowHelper = WindowHelper(this.mActivity)
        // The monitor view may already exist here, because initView's enableMonitorView ran before
        // the WindowHelper was built. This applies the notch padding it could not get then.
        mMonitorView?.setPadding(mWindowHelper!!.getNotchInScreenSize(), 0, 0, 0)

        //2.初始化串流数据
        mMediaHelper = MediaHelper(this.mActivity, mGamesListener, mStreamView, this)
        if (AccelerateTools.getInstance().isAccelerating) {
            // While acceleration is on, the bitrate saved in preferences is limited by
            // AccelerateTools and multiplied by 1000 before reaching the media helper.
            mMediaHelper!!.setBitrate(AccelerateTools.getInstance().limitBitrate(SPControllerLocal.getInstance().bitrate) * 1000)
        }

        //3.接收消息回调接口等初始化
        mConnectHelper = ConnectionHelper(
            this.mActivity,
            this.mGStreamAppLocal as GStreamAppSub,
            this.mPresenter.getDlConnectionListener(),
            mMediaHelper!!.config,
            mGamesListener
        )

        mConnectHelper!!.setUserIdentify(DlLiveChat.getInstance().getUserIdentity());
        mMediaHelper!!.setConn(mConnectHelper!!.conn)

        // The input helper sends over the same connection and moves both cursor images. So it is
        // built after the connection exists, and it is then attached to the stream view.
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
        this.mStreamView!!.setInputHelper(mInputHelper)

        mCursorHelper = CursorHelper(this.mActivity,mIvMouseCursor,mIvRealMouseCursor)

        // The quality helper shares the connection. After this, all six helpers are handed to the
        // presenter, and none may be null at that point.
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

    private fun initView() {
        // Created before any view is looked up. writeGlPreferences needs rootContent to be a
        // FrameLayout, or the cast throws.
        mGameViewSubLocal = GameViewSubLocal(mGStreamAppLocal, mPresenter, mActivity, this)
        mGameViewSubLocal.writeGlPreferences(mRootContent as FrameLayout)
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)
        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)
        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)
        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view_local)
        mStreamView = mContentView!!.findViewById(R.id.surface_view_local)
        mStreamView!!.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        mSettingMenu.initData(
            mGStreamAppLocal, AudioRecordTask.isHasAudioRecordPermission(
                mActivity
            )
        )
        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        // The gameboard is built with the fragment manager stored in initGameView, is given the
        // app, and must be initialized before showCustomGameboard or any alpha change uses it.
        mCustomGameboard = BaseCustomGameboardLocal(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard!!.setGStreamAppLocal(mGStreamAppLocal)
        mCustomGameboard!!.init()
        //重连面板
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)
        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)
        // Each of these sub-initializers uses views found above, so they must stay after the
        // findViewById block.
        initSloading()
        initRadioMsgView()
        initOrShowMouseGuide()
        initNetworkSpeedView()
        initMouseTouchView()
        initWordKeyboard()
        initScreenResponsView()
        initSoftKeyboard()
        // Quitting reconnection releases only the presenter's resources and then notifies the
        // listener. The full releaseResourse is not run here.
        mTvQuitReconnection!!.setOnClickListener {
            mPresenter.releaseResouse()
            mOnGameListener?.reconnectCancelClicked()
        }
        // Posted so the word keyboard has its layout params. The width takes the larger content
        // dimension and the height the smaller one, so a 1080 by 2400 content becomes 2400 by
        // 1080.
        mWordKeyboard!!.post{
            var mlayoutParams = mWordKeyboard!!.layoutParams as FrameLayout.LayoutParams
            mlayoutParams.width = if(ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT){
                ConstantData.DL_CONTENT_WIDTH
            }else{
                ConstantData.DL_CONTENT_HEIGHT
            }
            mlayoutParams.height = if(ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT){
                ConstantData.DL_CONTENT_HEIGHT
            }else{
                ConstantData.DL_CONTENT_WIDTH
            }
            mWordKeyboard!!.layoutParams = mlayoutParams
        }
        //根据实时监控开关 决定是否显示监控
        enableMonitorView(
            SPControllerLocal.getInstance()
                .getBooleanValue("key_enabel_reel_time_monitoring", false)
        )

    }
    private fun initSloading(){
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        // Only a first login shows the loading overlay. Its listener hides it through a
        // HandlerHelper post. While it is visible, showToast, showTopToast and showToast with a
        // duration suppress their messages.
        if (mGStreamAppLocal.isFirstLogin) {
            mScreenLoading!!.visibility = View.VISIBLE
            mScreenLoading!!.setOnSloadingListener {
                HandlerHelper.getInstance().post {
                    mScreenLoading!!.visibility = View.GONE
                }
            }
        } else {
            mScreenLoading!!.visibility = View.GONE
        }
    }

    private fun initRadioMsgView(){
        mRadioMessageView = mContentView!!.findViewById(R.id.radio_message_view)
        // Forwards radio ad tracking, and opens a web page tied to this product code when a
        // message is tapped.
        mRadioMessageView!!.setRadioCallback(object :RadioMessageLayout.RadioMessageCallback{
            override fun track(
                triggerNumber: String,
                adType: String,
                title: String
            ) {
                TrackUtil.trackRadioAd(triggerNumber, adType, title, null)
            }

            override fun startWebView(title: String, url: String) {
                DLInteractiveApp.getInstance().startWebViewActivity(title, url, false, mGStreamAppLocal.productCode)
            }
        })

    }
    private fun initOrShowMouseGuide(){
        mMouseModeLayer = mContentView!!.findViewById(R.id.dl_mouse_mode_layer)
        // The listener gets false when the layer closes. The floating-ball guide dialog then
        // follows, except for user type 2 or forced pointer mode.
        mMouseModeLayer!!.setOnMouseModeLayerListener{
            if(!it){
                //关闭鼠标引导页后
                //不是普通用户、不是强制鼠标模式时，显示悬浮球引导页
                if(ConstantData.DL_USER_TYPE != 2 && !mGStreamAppLocal.isForcePointerMode ) {
                    mGameViewSubLocal.showGuideDialog()
                }
            }

        }

        val isGuide = SPControllerLocal.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)

        // Once the guide flag is saved as true (onMouseGuideChoice does this), the mouse-mode
        // layer is never shown again.
        if(isGuide){
            return
        }
        //不是强制鼠标模式和 小屏 和 普通用户 显示鼠标模式
        if(!mGStreamAppLocal.isForcePointerMode && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2 ){
            showMouseModeLayer()
        }
    }

    /**
     * 操作方式引导
     */
    private fun onMouseGuideChoice(isLeftMouse: Boolean) {
        // Saves the choice under key_mouse_mode, which updateAboutView later reads to reset mouse
        // mode. The choice is then applied with changeMouseTouchView true, and the guide is marked
        // done.
        SPControllerLocal.getInstance().setBooleanValue("key_mouse_mode", isLeftMouse)
        setMouseMode(isLeftMouse, true)
        mGameViewSubLocal.showGuideDialog()
        mMouseModeLayer!!.visibility = View.GONE
        SPControllerLocal.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
        mGameViewSubLocal.showConnectedTips(true, mInputHelper)

        TrackUtil.trackMouseModeGuide(isLeftMouse)
    }

    private fun initNetworkSpeedView() {
        mNetworkSpeedView!!.init(mActivity)
        // The shine flag is read only when IS_ZSWK is false, with a default of true, and the shine
        // is never shown for user type 2.
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.isShowNetworkSpeedShine = SPControllerLocal.getInstance().getBooleanValue("key_network_speed_show_shine", true)
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine && ConstantData.DL_USER_TYPE != 2) {
                mNetworkSpeedView!!.showShine()
            }
        }
        mNetworkSpeedView!!.post {
            // Restores the saved position, stored as strings. The default x is half the content
            // width minus the view width; for example 2400 and 200 give 1000. A saved x of 2300 is
            // clamped to 2200. A saved value that is not a number makes toFloat throw.
            var speedViewPositionX =
                    SPControllerLocal.getInstance().getString("key_network_speedview_position_x", (ConstantData.DL_CONTENT_WIDTH * 0.5f - mNetworkSpeedView!!.measuredWidth).toString()).toFloat()
            var speedViewPositionY =
                    SPControllerLocal.getInstance().getString("key_network_speedview_position_y", "0").toFloat()
            if (speedViewPositionX <= 0) {
                speedViewPositionX = 0f
            }
            if (speedViewPositionX + mNetworkSpeedView!!.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                speedViewPositionX = (ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView!!.measuredWidth).toFloat()
            }

            // The bottom edge is clamped first and the top edge second. If the view is taller than
            // the content, it ends at y 0.
            if (speedViewPositionY + mNetworkSpeedView!!.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
                speedViewPositionY = (ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView!!.measuredHeight).toFloat()
            }
            if (speedViewPositionY <= 0) {
                speedViewPositionY = 0f
            }
            mNetworkSpeedView!!.x = speedViewPositionX
            mNetworkSpeedView!!.y = speedViewPositionY
        }
        // The click callback does nothing while the virtual keyboard is in edit mode. The first
        // accepted click removes the shine and saves that, so the shine stays off on later
        // sessions.
        mNetworkSpeedView!!.setOnTouchListener(ViewDragHelper(mNetworkSpeedView, mClickLimitValue) {
            if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                return@ViewDragHelper
            }
            openControlPanel()
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine) {
                mNetworkSpeedView!!.dismissShine()
                NetworkSpeedViewNew.isShowNetworkSpeedShine = false
                SPControllerLocal.getInstance().setBooleanValue("key_network_speed_show_shine", false)
            }
        })

        // Delay and speed updates are posted to the UI thread for the monitor view. The speed text
        // also goes to the log manager right away.
        mNetworkSpeedView!!.setOnNetworkInfoListener(object : NetworkSpeedViewNew.OnNetworkInfoListener {
            override fun refreshNetworkDelay(networkDelay: String, networkDelayValue: Int) {
                post {
                    mMonitorView?.refreshRtt(networkDelay, networkDelayValue)
                }
            }

            override fun refreshNetworkSpeed(networkSpeed: String, networkSpeedValue: Int) {
                post {
                    mMonitorView?.refreshNetworkSpeed(networkSpeed, networkSpeedValue)
                }
                GtlLogManager.getInstance().updateSpeed(networkSpeed)
            }

        })
    }

    private fun initMouseTouchView() {
        mIsLeftMouseMode = SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
        mMouseTouchScreenView!!.setStreamViewLocal(mStreamView)
        mMouseTouchScreenView!!.setMouseTouchScreen(mIsLeftMouseMode)
        // The touch area starts visible only when the lr preference is on and the saved mode is
        // right-mouse, because the second argument requires not being in left mode.
        setTouchLrView(SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true), SPControllerLocal.getInstance().getBooleanValue("key_touch_lr_is_open", true) && !SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true))
        mLeftMouseTipsNum = SPControllerLocal.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)

        Constant.DL_KEYBOARD_KEY_TRANS = SPControllerLocal.getInstance().getIntValue("key_trans_num", 128)
        // Alpha is the saved value over 128, with a floor of 0.3. The default 128 gives 1.0; a
        // saved 20 gives about 0.16, which is raised to 0.3.
        var alphaFloat = Constant.DL_KEYBOARD_KEY_TRANS / 128f
        mMouseTouchScreenView!!.alpha = if (alphaFloat <= 0.3) {
            0.3f
        } else {
            alphaFloat
        }
        mMouseTouchScreenView!!.post {
            // The default x is 80 dp and the default y is 0. Both axes are then clamped so the
            // whole view stays inside the content area.
            var speedViewPositionX =
                    SPControllerLocal.getInstance().getFloatValue("key_mouse_touch_screen_x", CommonUtils.dip2px(mActivity, 80f).toFloat())
            var speedViewPositionY =
                    SPControllerLocal.getInstance().getFloatValue("key_mouse_touch_screen_y", 0f)

            if (speedViewPositionX < 0) {
                speedViewPositionX = 0f
            }
            if (speedViewPositionX + mMouseTouchScreenView!!.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                speedViewPositionX = (ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView!!.measuredWidth).toFloat()
            }

            if (speedViewPositionY < 0) {
                speedViewPositionY = 0f
            }
            if (speedViewPositionY + mMouseTouchScreenView!!.measuredHeight > ConstantData.DL_CONTENT_HEIGHT) {
                speedViewPositionY = (ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView!!.measuredHeight).toFloat()
            }

            mMouseTouchScreenView!!.x = speedViewPositionX
            mMouseTouchScreenView!!.y = speedViewPositionY
        }
        mMouseTouchScreenView!!.setOnTouchListener(ViewDragHelper(mMouseTouchScreenView, mClickLimitValue) {
            if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                return@ViewDragHelper
            }

            mMouseTouchClickedTime = System.currentTimeMillis()

            // Flips the mode. setTouchLrView also saves it and resets the keyboard auto-hide
            // timer.
            setTouchLrView(!mIsLeftMouseMode, true)

            // After switching to right mode the counter is 0, so the next tap in mouseEventSend
            // shows the right-mouse tip at once.
            if (!mIsLeftMouseMode) {
                mRightMoustTipNum = 0
            }

            // Shows the mode toast only for the first four toggles, counted across sessions.
            if (mLeftMouseTipsNum < 4) {
                ToastUtil.getInstance().show(if (mIsLeftMouseMode) mActivity.getString(R.string.dl_touch_is_left_mouse) else mActivity.getString(R.string.dl_touch_is_right_mouse))
                mLeftMouseTipsNum++
                SPControllerLocal.getInstance().setIntValue("key_left_mouse_mode_toast_num", mLeftMouseTipsNum)
            }

            TrackUtil.trackTouchLR(mIsLeftMouseMode)

        })

    }

    /**
     * 初始化软键
     */
    private fun initWordKeyboard() {
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : KeyListener {
            // The keycode is narrowed to Short. Press and release send the same keycode with
            // action values 3 and 4. Nothing is sent before initHelper creates the input helper.
            override fun onPress(keycode: Int) {
                if (mInputHelper != null) {
                    mInputHelper!!.sendKeyboardInput(
                        keycode.toShort(),
                        3.toByte()
                    )
                }
            }

            override fun onRelease(keycode: Int) {
                if (mInputHelper != null) {
                    mInputHelper!!.sendKeyboardInput(
                        keycode.toShort(),
                        4.toByte()
                    )
                }
            }

            // Clears the showing flag and brings back the custom gameboard that showWordKeyboard
            // hid, unless keyboard edit mode is on.
            override fun onHide(type: Int) {
                TrackUtil.trackKeyboardTxt(type)
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    mCustomGameboardLayout!!.visibility = View.VISIBLE
                }
            }

            override fun onKeyClickEvent(event: String) {
                TrackUtil.trackKeyboardEvent(event)
            }

            // The clipboard is sent first in every case. A paste dialog follows when
            // key_use_clipboard is false; otherwise the presenter handles the paste.
            override fun onClickPaste() {
                if (mConnectHelper != null) {
                    mConnectHelper!!.sendClipboardData()
                }
                if (!SPControllerLocal.getInstance()
                        .getBooleanValue("key_use_clipboard", false)
                ) {
                    mGameViewSubLocal.showPastDlg()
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
     * 初始化屏幕触控响应视图
     */
    private fun initScreenResponsView() {
        val decorView: ViewGroup = mActivity.window.decorView as ViewGroup
        // Both overlays fill the decor view and sit above all activity content. The touch hold
        // view starts hidden, and the decor background becomes black behind them.
        mSpreadView = DlSpreadView(mActivity)
        val vlp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mSpreadView!!.layoutParams = vlp
        decorView.addView(mSpreadView)
        decorView.setBackgroundColor(resources.getColor(R.color.dl_black))

        mTouchHoldView = DlTouchHoldView(mActivity)
        val vlp1 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mTouchHoldView!!.layoutParams = vlp1
        decorView.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    /**
     * 初始化系统软键盘
     */
    private fun initSoftKeyboard() {
        val decorView = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        // The send bar is 55.5 dp tall and added to the decor view hidden. The show and hide
        // callbacks below act only when SOFT_KEYBOARD_TYPE is 1.
        val height = CommonUtils.dip2px(mActivity, 55.5f)
        val vlp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            height
        )
        mLiveBroadcastSendView!!.layoutParams = vlp
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        SoftKeyboardUtil().softKeyboardChange(
            decorView,
            object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
                override fun softKeyboardShow(height: Int, width: Int, left: Int) {
                    GSLog.info("$TAG softKeyboardShow")
                    if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                        // The decor view is a FrameLayout, so addView replaced the LinearLayout
                        // params with frame params, which this cast relies on. The top margin is
                        // the reported height minus the bar height, so with 600 and 166 the bar's
                        // top sits at 434.
                        val layoutParams =
                            mLiveBroadcastSendView!!.layoutParams as FrameLayout.LayoutParams
                        layoutParams.width = width
                        layoutParams.topMargin = height - layoutParams.height
                        layoutParams.leftMargin = left
                        mLiveBroadcastSendView!!.layoutParams = layoutParams
                        mLiveBroadcastSendView!!.visibility = View.VISIBLE
                        mLiveBroadcastSendView!!.requestFocuse()
                    }
                }

                override fun softKeyboardHide() {
                    GSLog.info("$TAG softKeyboardHide")
                    // Clears the text and resets the type to 0. Later soft-keyboard changes are
                    // then ignored until something sets the type back to 1.
                    if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                        mLiveBroadcastSendView!!.setContent("")
                        mLiveBroadcastSendView!!.visibility = View.GONE
                        Constant.SOFT_KEYBOARD_TYPE = 0
                    }
                }
            })
    }

    fun showMarqueeLayout(messagBean: RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?) {
        mRadioMessageView!!.showMarqueeLayout(messagBean)
    }

    fun showRadioMarquee(msg: String?) {
        // Null or empty text is ignored. Display is posted, so this may be called from any thread.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        post {
            showMarqueeLayout(
                RadioMsgHelper.MessagBean(
                    "",
                    RadioMsgHelper.BaseBean("", msg)
                )
            )
        }
    }

    /**
     * 打开控制面板
     */
    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        // Waits 300 ms when a custom keyboard is showing, and otherwise runs at once. The check
        // for a finishing activity guards against the delay outliving it, and releaseResourse also
        // flushes pending HandlerHelper work.
        HandlerHelper.getInstance().postDelayed(
            {
                if (mActivity.isFinishing) return@postDelayed
                if (!ConstantData.IS_ZSWK && mIsNeedShowMenu == true) {
                    // With watch mode 100, status 102 is applied first, so the keyboard is set to
                    // full alpha before the menu opens.
                    if (mCustomGameboard!!.getKeyboardWatchMode() == 100) {
                        setKeyboardHideStatus(102)
                    }
                    mSettingMenu.openMenu()
                }
            },
            (if (mIsCustomkeyboardShowing) 300 else 0).toLong()
        )
    }

    /**
     * 隐藏键盘
     */
    private fun hideWordKeyboard() {
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    /**
     * 打开光标
     */
    private fun startCursorAnim() {
        if ((mCursorAnimView != null)) {
            // Animates only when the gameboard has a current keyboard. It is skipped for a handle
            // keyboard, a small screen, user type 2, or user type 1 with control type 3.
            if (mCustomGameboard!!.curKeyboard != null) {
                if (Tool.isHandleKeyboard(mCustomGameboard!!.curKeyboard) || ConstantData.DL_IS_SMALL_SCREEN
                    || ConstantData.DL_USER_TYPE == 2
                    || ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3
                ) {
                    return
                }
                mCursorAnimView!!.visibility = View.VISIBLE
                mCursorAnimView!!.startAnim()
            }
        }
    }

    /**
     * 关闭光标
     */
    private fun cancelCursorAnim() {
        // Does nothing unless the animation view is visible, so it is harmless to call repeatedly.
        if ((mCursorAnimView == null) || mCursorAnimView!!.visibility != View.VISIBLE) {
            return
        }
        mCursorAnimView!!.cancelAnim()
        mCursorAnimView!!.visibility = View.GONE
    }

    /**
     * 初始化虚拟键列表
     */
    private fun initVirtualKeyboardMainFt() {
        // The fragment is created and committed only once. Later calls reuse it, and fm must be
        // non-null by then.
        if (null == mVirtualMainFragment) {
            mVirtualMainFragment = VirtualKeyboardMainFragment()
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!)
                .commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnPositionClickedListener(object :
                VirtualKeyboardMainFragment.OnPositionClickedListener {
                override fun onClicked(
                    `object`: IVKeyboardListBean?,
                    keysInfo: KeysInfo,
                    option: Int,
                    openFrom: String
                ) {
                    if (null == `object`) return
                    when (`object`.type) {
                        // List types 2 and 3 open the chosen keyboard in the custom gameboard,
                        // using the clicked option as the entry type.
                        2, 3 -> {
                            showCustomGameboard(
                                option,
                                `object` as KeyboardInfo,
                                keysInfo,
                                openFrom,
                                false
                            )
                        }
                        4 -> {
                            when ((`object` as VKSpecialData).specialType) {
                                1 -> {
                                    // The counter grows on every word-keyboard pick. The guide
                                    // shows on odd counts only, and only when it has not been
                                    // muted and this is a first login. So counts 0, 1, 2 give no
                                    // guide, guide, no guide.
                                    val count = SPControllerLocal.getInstance()
                                        .getIntValue("key_wordkeyboard_guide_count", 0)
                                    // 每隔一次且首次登录时显示带引导的文字键盘
                                    if (!SPControllerLocal.getInstance()
                                            .getBooleanValue(
                                                "key_is_wordkeyboard_not_notify",
                                                false
                                            )
                                        && count % 2 == 1
                                        && mGStreamAppLocal.isFirstLogin
                                    ) {
                                        mVirtualKeyboardMainLayout!!.visibility = View.VISIBLE
                                        showWordKeyboard(true, "2")
                                    } else {
                                        showWordKeyboard(false, "2")
                                        mVirtualKeyboardMainLayout!!.visibility = View.GONE
                                    }
                                    SPControllerLocal.getInstance()
                                        .setIntValue("key_wordkeyboard_guide_count", count + 1)
                                }
                            }
                        }
                    }
                }

                override fun onCreateCustom() {
                    // Creating a new custom keyboard enters the gameboard with entry type 5 and no
                    // keyboard data.
                    showCustomGameboard(5, null, null, "", false)
                }

                override fun keyboardMainExit() {
                    mVirtualKeyboardMainLayout!!.visibility = View.GONE
                }
            })
            mVirtualMainFragment!!.setOnGuideClickedListener { showWordKeyboard(true, "2") }
        }
    }

    private fun hideVirtualKeyboardMainLayout() {
        mVirtualKeyboardMainLayout!!.visibility = View.GONE
    }

    open fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        if (mInputHelper != null) {
            mInputHelper!!.onWindowFocusChanged(hasWindowFocus)
        }
    }

    private fun isSloadingVisible(): Boolean {
        return mScreenLoading!!.visibility == View.VISIBLE
    }

    override fun streamViewReset() {
        this.mStreamView!!.reset()
    }

    override fun showToast(msg: String?) {
        // Toasts are dropped while the activity is finishing or the loading overlay is visible.
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg)
        }

    }

    override fun showToast(msg: String?, duration: Int) {
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg, duration)
        }
    }

    override fun setReconnectionCount(count: Int) {
        // Formats the count into the saved string and fades the reconnection panel in, all posted
        // to the UI thread.
        post {
            val tips = String.format(mReconnectionCountFormat, count)
                mTvReconnectionCount!!.setText(tips)
                showReconnection(true)
        }
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if ((mNetworkSpeedView != null)) {
            mNetworkSpeedView!!.setNetworkDealy(mNetworkDelay)
        }
    }

    override fun hideLoadingView() {
        post {
            mLoadingView!!.visibility = View.GONE
        }
    }

    override fun refreshPacketLossRate(packetLossRate: String?, value: Int) {
        if (mMonitorView != null) {
            mMonitorView!!.refreshPacketLossRate(packetLossRate, value)
        }
    }

    override fun setMenuType(type: Int) {
        // The guard lets this run before initView has found the menu, for example from an early
        // presenter callback.
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type)
        }
    }

    override fun showMainKeyboardView() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout!!.visibility = View.VISIBLE
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        // User type 2 with control type 2 or 3 never gets the word keyboard.
        if (ConstantData.DL_USER_TYPE == 2 && (ConstantData.DL_CONTROL_TYPE == 2 || ConstantData.DL_CONTROL_TYPE == 3)) {
            return
        }
        if (showGuide) {//显示文字键盘引导
            initVirtualKeyboardMainFt()
            mVirtualMainFragment!!.showWorkKeyboardGuide(true)
        }

        mIsWordkeyboardShowing = true
        // The showing flag is set in every case, but the keyboard is opened and tracked only when
        // its open status is 0.
        if (mWordKeyboard!!.openStatus == 0) {
            mWordKeyboard!!.showKeyboard()
            TrackUtil.trackWordKeyboardOpenType(openType)
        }
        if (mIsCustomkeyboardShowing && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            mCustomGameboardLayout!!.visibility = View.GONE
        }
    }

    //设置鼠标
    override fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean) {
        var mouseMode = mouseMode
        // Forced pointer mode always wins over the requested mode.
        if (mGStreamAppLocal.isForcePointerMode) {
            mouseMode = true
        }

        //左鼠标多点触控处置及默认逻辑
        if (!mouseMode && changeMouseTouchView) {
            // Entering touch mode with changeMouseTouchView true always forces left-mouse mode.
            if (!mIsLeftMouseMode) {//第一次默认使用触摸屏的设置为左鼠标模式
                mIsLeftMouseMode = true
            }
        }
        //触摸鼠标显示
        val isTouchPanelMode = !mouseMode//true:触摸屏模式,false:鼠标模式
        setTouchLrView(
            mIsLeftMouseMode,
            isTouchPanelMode && SPControllerLocal.getInstance().getBooleanValue(KEY_IS_TOUCH_LR_OPEN, true)
        )

        ConstantData.IS_TOUCH_MODE = !mouseMode
        // Touch mode hides the cursor and stops its animation. Mouse mode centres the cursor after
        // layout.
        if (ConstantData.IS_TOUCH_MODE) {
            mIvMouseCursor!!.visibility = INVISIBLE
            cancelCursorAnim()
        } else {
            //移动到游戏中心
            mIvMouseCursor!!.post {
                mIvMouseCursor!!.x = ConstantData.DL_CONTENT_WIDTH / 2.toFloat()
                mIvMouseCursor!!.y = ConstantData.DL_CONTENT_HEIGHT / 2.toFloat()
                // The real cursor is offset by the render view's left and top unless the stream is
                // full screen or the input helper is missing. For example, width 2400 with
                // renderViewLeft 120 gives x 1080.
                mIvRealMouseCursor!!.x = ConstantData.DL_CONTENT_WIDTH / 2.toFloat() - if(mStreamView!!.isFullScreen() || mInputHelper == null) 0f else mInputHelper!!.renderViewLeft
                mIvRealMouseCursor!!.y = ConstantData.DL_CONTENT_HEIGHT / 2.toFloat() - if(mStreamView!!.isFullScreen() || mInputHelper == null) 0f else mInputHelper!!.renderViewTop
            }
            //小屏或控制类型为3时隐藏鼠标指示点
            mIvMouseCursor!!.visibility =
                if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) INVISIBLE else VISIBLE
            // mPreIsSmallScreen comes from the last setSize call, so a small-screen report blocks
            // the animation here even if DL_IS_SMALL_SCREEN changed since.
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }
        }
        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }

    override fun updateUserAndControl(userIdentify: Int, controlType: Int) {
        GSLog.info("relay relay gameActivity updateIdentify = $userIdentify , preIdentify = $mPreUserIdentify, controlState = $controlType")
        // The globals are written before updateAboutView, because it reads both to decide
        // visibility and the keyboard layout.
        ConstantData.DL_USER_TYPE = userIdentify
        GSLog.info("1111112 userType = " + ConstantData.DL_USER_TYPE)
        ConstantData.DL_CONTROL_TYPE = controlType
        updateAboutView()
        // Menu types: user 0 gets 1. User 1 gets 2 with control 3, otherwise 1. User 2 gets 3 with
        // control 1, 4 with control 2, and no change otherwise.
        when (userIdentify) {
            0 -> setMenuType(1)
            1 -> when (controlType) {
                3 -> setMenuType(2)
                else -> setMenuType(1)
            }
            2 -> when (controlType) {
                1 -> setMenuType(3)
                2 -> setMenuType(4)
            }
        }
        mPreUserIdentify = userIdentify
        mPreControlType = controlType
    }

    override fun showToRechargeView(
        message: String?,
        isJoinMembership: Boolean,
        showClose: Boolean
    ) {

        mGameViewSubLocal.showToRechargeView(message, isJoinMembership, showClose)
    }

    override fun menuCloseCallback() {
        // After the menu closes, the auto-hide timer restarts when either watch mode check
        // matches.
        if (Tool.getWatchMode() == 1 || mCustomGameboard!!.keyboardWatchMode == 100) {
            setKeyboardHideStatus(100)
        }
    }

    override fun showMouseCursor(isShow: Boolean) {
        mIvMouseCursor!!.visibility = if (isShow) VISIBLE else INVISIBLE
    }

    override fun showAdDialog(adBean: AdBean?) {
        mGameViewSubLocal.showAdDialog(adBean)
    }

    override fun notifyMessage(type: Int, value: Int) {
        post {
            mGameViewSubLocal.notifyMessage(type, value)
        }
    }

    override fun notifyMessage(type: Int, msg: String?) {
        post {
            mGameViewSubLocal.notifyMessage(type, msg)
        }
    }

    override fun showLoadingView() {
        post {
            mLoadingView!!.visibility = View.VISIBLE
        }
    }

    override fun notifyDiscountPeriod(str: String?) {
        post {
            mGameViewSubLocal.notifyDiscountPeriod(str)
        }
    }

    override fun showDiscountPeriod(msg: String?, switch_type: Int) {
        mGameViewSubLocal.showDiscountPeriod(msg, switch_type)
    }

    override fun refreshHwLatency(hwLatency: String?, value: Int) {
        if (mMonitorView != null) {
            mMonitorView!!.refreshHwLatency(hwLatency, value)
        }
    }

    override fun showStopUsingDlg(msg: String?) {
        mGameViewSubLocal.showStopUsingDlg(msg)
    }

    override fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        // Every call restarts the auto-hide timer and saves the left/right choice. A small screen
        // keeps the touch area gone even when visibility is requested.
        setKeyboardHideStatus(100)
        mIsLeftMouseMode = isLeftMouse
        SPControllerLocal.getInstance().setBooleanValue(KEY_IS_LEFT_MOUSE_MODE, mIsLeftMouseMode)
        if ((mMouseTouchScreenView != null)) {
            mMouseTouchScreenView!!.setMouseTouchScreen(mIsLeftMouseMode)
            mMouseTouchScreenView!!.visibility =
                if (isVisible) if (ConstantData.DL_IS_SMALL_SCREEN) GONE else VISIBLE else GONE
        }
    }

    override fun closeSettingMenu() {
        mSettingMenu.closeMenu(true)
    }

    override fun closeSettingMenu(startType: Int) {
        mSettingMenu.closeMenu(true, startType)
    }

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

    override fun showTopToast(msg: String) {
        if (!mActivity.isFinishing && !isSloadingVisible()) {
            XToastUtil.getInstance().show(mActivity, msg, 2000, 2 or 1)
        }
    }

    override fun enableMonitorView(enable: Boolean) {
        SPControllerLocal.getInstance()
            .setBooleanValue("key_enabel_reel_time_monitoring", enable)
        // The monitor is created lazily, once. Its close button hides it and saves the switch as
        // off.
        if (mMonitorView == null) {
            mMonitorView = MonitorView(mActivity)
            mMonitorView!!.setOnMonitorViewCloseListener {
                mMonitorView!!.visibility = GONE
                SPControllerLocal.getInstance()
                    .setBooleanValue("key_enabel_reel_time_monitoring", false)
            }
            mMonitorView!!.enableMonitorView(true)
            if (mWindowHelper != null) {
                mMonitorView!!.setPadding(mWindowHelper!!.getNotchInScreenSize(), 0, 0, 0)
            }
            if (mRootFrameLayout != null) {
                // Inserted two positions below the end of the child list, so the two topmost
                // children stay above the monitor.
                mRootFrameLayout!!.addView(
                    mMonitorView,
                    mRootFrameLayout!!.childCount - 2
                )
            }
        }
        mMonitorView!!.visibility = if (enable) VISIBLE else GONE
    }

    override fun refreshFps(fps: String, value: Int) {
        if (mMonitorView != null) {
            mMonitorView!!.refreshFps(fps, value)
        }
    }

    override fun setNetSpeedViewPoorNet() {
        mNetworkSpeedView!!.setPoorNetworkConnect()
    }

    override fun setStartConnectedInfo(info: String) {
        // Connection info is shown only in develop mode and only for non-empty text.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(info)) {
            post {
                mTvStartConectInfo!!.text = info
            }
        }
    }

    override fun showMouseModeLayer() {
        mMouseModeLayer!!.visibility = VISIBLE
    }

    override fun showCustomGameboard(
        entryType: Int,
        keyboardInfo: KeyboardInfo?,
        keysInfo: KeysInfo?,
        openFrom: String,
        firstAppoint: Boolean
    ) {
        // Entry type 6 needs both keyboard and keys info. Entry type 7 is tracked only when both
        // are present.
        if (entryType == 6 && (keysInfo == null || keyboardInfo == null)) {
            return
        }
        if (entryType == 7 && keyboardInfo != null && keysInfo != null) {
            TrackUtil.trackUseKeyboard(
                TrackUtil.getTrackKeyboardType(
                    keyboardInfo.keyboard_type,
                    keyboardInfo.authorname
                ),
                keyboardInfo.key_name,
                openFrom,
                keyboardInfo,
                keysInfo
            )
        }
        // The previous keyboard exits before the new type and item are set.
        mCustomGameboard!!.exit()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true
        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type}")
        mCustomGameboard!!.setTypeAndItem(
            entryType,
            keyboardInfo,
            keysInfo,
            keyboardInfo?.keyboard_type ?: 0
        )
        // Runs the cursor animation once after the flag is set, then clears it. The cached entry
        // below falls back to an empty keyboard and to keys sized from the longer and shorter
        // content sides.
        if (Constant.isHasKeyboard) {
            startCursorAnim()
            Constant.isHasKeyboard = false
        }
        //缓存最后一次使用的快捷键或者快捷面板
        mPresenter.putLastKeyboard(
            keyboardInfo ?: KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName),
            keysInfo ?: KeysInfo("", ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT),
                ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT)),
            keyboardInfo?.keyboard_type ?: 0
        )
        mCustomGameboard!!.setCustomGameVisible(View.VISIBLE)
        //配置用户名
        mCustomGameboard!!.setUserName(Constant.dlUserName)
        //配置仅在游戏配置面板显示的游戏信息
        var showConfigTitle = false
        // The config title shows only when the account's keyboard field is non-empty and not "0".
        mGStreamAppLocal.gameAccountInfo?.let {
            if (!TextUtils.isEmpty(it.keyboard)) {
                showConfigTitle = "0" != it.keyboard
            }
        }
        mCustomGameboard!!.setConfigTitleVisible(showConfigTitle)
        var isGuideCourse = false
        // The teaching entry is enabled only when the teaching URL list is non-null and non-empty.
        val gameTeachUrls = mGStreamAppLocal.gameTeachUrls
        if (gameTeachUrls != null && gameTeachUrls.isNotEmpty()) {
            isGuideCourse = true
        }
        mCustomGameboard!!.setConfigGameTech(isGuideCourse, mGStreamAppLocal.gameTeachTitle)
        //配置虚拟键盘回调
        mCustomGameboard!!.setVirtualKeyboardCall(mPresenter.getVirtualKeyboardCall())
        //配置仅在自定义面板显示的功能
        mCustomGameboard!!.setOnShowFunctionListener(object :
            BaseCustomGameboardLocal.OnShowFunctionListener {

            override fun switchKeyboard() {
                showMainKeyboardView()
            }

            override fun dismissWordkeyboard() {
                if (mIsWordkeyboardShowing) {
                    hideWordKeyboard()
                }
            }

            // Clears the saved last keyboard for this product, drops the virtual joystick, and
            // shows the cursor again when in mouse mode.
            override fun customKeyboardExit() {
                GSCache.removeLastUsedKeyboard(mGStreamAppLocal.productCode)
                mIsCustomkeyboardShowing = false
                ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
                if (mInputHelper != null) {
                    mInputHelper!!.removeVirtualJoyStick()
                }
                if (!ConstantData.IS_TOUCH_MODE && (mIvMouseCursor != null) && mIvMouseCursor!!.visibility != View.VISIBLE) {
                    mIvMouseCursor!!.visibility = View.VISIBLE
                }
            }

            // Null keyboard or keys info leaves the cached last keyboard unchanged.
            override fun changeLastUsedKeyboard(keyboardInfo: KeyboardInfo?, keysInfo: KeysInfo?) {
                if (keyboardInfo == null || keysInfo == null)
                    return
                GSLog.info("vkvkvk change0 : ${keyboardInfo.keyboard_type}")
                mPresenter.putLastKeyboard(
                    keyboardInfo,
                    keysInfo, keyboardInfo.keyboard_type
                )
            }

            override fun editKeyboard() {
                cancelCursorAnim()
            }
        })
        // The joystick is added after loading, and only for keyboard types 2 and 3.
        mCustomGameboard!!.loadKeyboard(firstAppoint, openFrom)
        keyboardInfo?.let {
            when (keyboardInfo.keyboard_type) {
                2, 3 -> {
                    mInputHelper?.addVirtualJoyStick(false)
                }
            }
        }
        // Entry types 5 and 6 stop the cursor animation that may have started above.
        if (entryType == 5 || entryType == 6) {
            cancelCursorAnim()
        }
    }

    /**
     * SurfaceHolder.Callback
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        GSLog.info("----> surfaceChanged attemptedConnection: $attemptedConnection")
        if (!surfaceCreated) {
            throw IllegalStateException("Surface changed before creation!")
        }
        // On the first change after creation, the decoder renders to this holder and the
        // connection starts once. This requires both helpers, which exist only after initHelper.
        if (!attemptedConnection) {
            if (mMediaHelper != null) {
                mMediaHelper!!.videoDecoder.setRenderTarget(holder)
            }
            if (mConnectHelper != null && mMediaHelper != null) {
                attemptedConnection = true
                val conn = mConnectHelper!!.conn
                conn.start(
                    mMediaHelper!!.getAudioRenderer(mGamesListener),
                    mMediaHelper!!.videoDecoder
                )
                mPresenter.connecting = true
            }
        }
    }

    
    override fun surfaceCreated(holder: SurfaceHolder) {
        GSLog.info("----> surfaceCreated")
        surfaceCreated = true
    }
    
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        GSLog.info("----> surfaceDestroyed")
        if (!surfaceCreated) throw IllegalStateException("Surface destroyed before creation!")
        // The decoder is told first, so it stops using the surface before the connection is
        // stopped. The flag is cleared even when no connection was attempted.
        if (attemptedConnection) {
            // Let the decoder know immediately that the surface is gone
            if (mMediaHelper != null && null != mMediaHelper!!.videoDecoder) {
                mMediaHelper!!.videoDecoder!!.prepareForStop()
            }
            if (mPresenter.isConnected()) {
                mPresenter.stopConnection(false)
            }
        }
        attemptedConnection = false
    }
    
    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        when (code) {
            // Only code 2 is handled, and it is forwarded once the sub view exists.
            2 -> if (this::mGameViewSubLocal.isInitialized) mGameViewSubLocal.doReceiveMsg(value)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(showGameTeachEvent: ShowGameTeachEvent?) {
        if (showGameTeachEvent == null) {
            return
        }
        TrackUtil.trackClickGameTeachGuide()
        // The view stub is inflated on first use and reused afterwards.
        if (mGameTech == null) {
            mGameTech = mVsGameTeching!!.inflate() as GameTeach
            mGameTech!!.setOnGameTeachListener {
                if ((mCustomGameboard != null)) {
                    mCustomGameboard!!.showUseTitle()
                }
            }
        }
        // The cast fails if the app has no teaching URL list.
        mGameTech!!.showLayer(mGStreamAppLocal.gameTeachUrls as List<String>)
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        // Delivered on the posting thread, so the touch reaches the stream view without a thread
        // hop.
        handlerTouchEvent(toucheEvent.event)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        mOnGameListener?.leaveDesktop()
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun forceDisconnect(forceDisconnectEvent: ForceDisconnectEvent) {
        if (this::mPresenter.isInitialized) {
            mPresenter.stopConnection(false)
        }
        if (mOnGameListener != null) {
            mOnGameListener!!.forceDisconnect()
        }
        // The connection stops and the listener is told first. The activity is finished only when
        // it is a GameStreamActivity.
        if (mActivity is GameStreamActivity) {
            mActivity.finish()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateView(resetFrameSizeEvent: ResetFrameSizeEvent) {
        // Visibility and mouse mode update at once. After 1000 ms the root and word keyboard are
        // resized to the stored content size.
        updateAboutView()
        mWindowHelper?.hideSystemUi(1000)
        mRootFrameLayout?.postDelayed(Runnable {
            mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mRootFrameLayout!!.requestLayout()
        }, 1000)
        mWordKeyboard!!.postDelayed(Runnable {
            mWordKeyboard!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mWordKeyboard!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.requestLayout()
        }, 1000)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }
    
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        // Every sent mouse event restarts the auto-hide timer and stops the cursor animation. The
        // tip logic applies only to right-mouse touch mode.
        setKeyboardHideStatus(100)
        mouseEvent?.let { cancelCursorAnim() }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            // The counter goes 0, 1, 2 and back to 0, so the tip shows on taps 1, 4, 7 and so on.
            if (mRightMoustTipNum % 3 == 0){
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) mRightMoustTipNum = 0
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadKeyboardSuccessEvent(event: UpLoadKeyboardEvent) {
        // An empty config string skips parsing and opens the keyboard by id with entry type 7.
        if (!TextUtils.isEmpty(event.keyConfigs)) {
            var keyConfigs =
                GsonHelper.getGson().fromJson<List<KeyConfig>>(event.keyConfigs, object :
                    com.google.gson.reflect.TypeToken<List<KeyConfig>>() {}.type)
            if (keyConfigs != null && Tool.isContainSwitchKeyboard(keyConfigs)) {
                val switchKeyboard = SwitchKeyboard()
                switchKeyboard.key_id = event.keyboardId
                switchKeyboard.relationType = 1
                switchKeyboard.key_name = event.keyboardName
                switchKeyboard.keyboard_type = event.keyboardType
                switchKeyboard.realname = event.uname
                switchKeyboard.authorname = event.authorname
                var isContain = false
                // Every config with key style 6 gets the uploaded keyboard as its main switch
                // entry. It replaces the existing main entry, or is appended when there is none
                // (index -1).
                for (i in keyConfigs.indices) {
                    if (keyConfigs[i].keyStyle == 6) {
                        isContain = true
                        var keyboards = keyConfigs[i].switchKeyboards
                        var mainKeyIndex = Tool.findSwitchKeyboardMainKeyIndex(keyboards)
                        if (mainKeyIndex == -1) {
                            (keyConfigs[i].switchKeyboards).add(switchKeyboard)
                        } else {
                            keyConfigs[i].switchKeyboards[mainKeyIndex] = switchKeyboard
                        }
                    }
                }
                // Configs are reserialized only when a style-6 key was changed. The event then
                // carries the new JSON into the upload.
                if (isContain) {
                    var keyConfigsJson = GsonHelper.getGson().toJson(keyConfigs)
                    event.keyConfigs = keyConfigsJson
                }
                
                KeyboardApiHelper.getInstance()
                    .uplaodKeyboard(event.keyboardType, event.uname, event.authorname,
                        event.cateId, event.screenWidth, event.screenHeight,
                        event.keyboardName, event.keyConfigs, event.lineConfigs,
                        event.saveType, "" + event.keyboardId, event.operateType,
                        false, UploadKeyboardSuccessListener(event, this))
            } else {
                // Without a switch key, the keyboard opens directly with no re-upload.
                VKeyboardHelperLocal.getInstance().startAppointKeyboard(7,
                    "" + event.keyboardId, "5", this, false)
            }
        } else {
            VKeyboardHelperLocal.getInstance().startAppointKeyboard(7,
                "" + event.keyboardId, "5", this, false)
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
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(keyboardTypeShowEvent: KeyboardTypeShowEvent) {
        if ("softKeyboard" == keyboardTypeShowEvent.type) {
            showWordKeyboard(false, keyboardTypeShowEvent.wordkeyboardtype)
        } else if ("gameKeyboard" == keyboardTypeShowEvent.type) {
            showMainKeyboardView()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: KeyTransEvent) {
        if ((mMouseTouchScreenView == null)) return
        var transparency = keyTransEvent.transparency * 2.0f / 256.0f
        mMouseTouchScreenView!!.let {
            it.alpha = if (transparency <= 0.3) 0.3f else transparency
        }
    }
    
    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        // Returns early, leaving any running timer untouched, when both watch mode checks match.
        if (mCustomGameboard!!.getKeyboardWatchMode() == 100 && Tool.getWatchMode() == 1) return
        if (mKeyboardHideCountTimer != null) {
            mKeyboardHideCountTimer?.cancel()
            mKeyboardHideCountTimer = null
        }
        // Watch mode 1 or status 102 sets alpha 100 with no timer. Status 100 starts a timer built
        // with 5000 and 1000 in watch mode 2, otherwise 10000 and 1000. The status is then applied
        // as alpha.
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard!!.setKeyboardAlpha(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                mKeyboardHideCountTimer = if (Tool.getWatchMode() == 2) {
                    KeyboardHideCountTimerUtil(5000, 1000)
                } else {
                    KeyboardHideCountTimerUtil(10000, 1000)
                }
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard!!.setKeyboardAlpha(autoHideKeyboardStatus)
        }
    }

    private fun updateAboutView() {
        // Small screens hide the speed view, block the menu, turn off the monitor and close the
        // menu. User type 2 with control type 3 only hides the view and blocks the menu.
        if (ConstantData.DL_IS_SMALL_SCREEN) {
            mNetworkSpeedView!!.visibility = View.GONE
            mIsNeedShowMenu = false
            enableMonitorView(false)
            mSettingMenu.closeMenu(true)
        } else if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE == 3) {
            mNetworkSpeedView!!.visibility = View.GONE
            mIsNeedShowMenu = false
        } else {
            mNetworkSpeedView!!.visibility = View.VISIBLE
            mIsNeedShowMenu = true
        }
        //1、重置鼠标模式
        setMouseMode(
            SPControllerLocal.getInstance().getBooleanValue(
                "key_mouse_mode",
                true
            ), false
        )
        //2、处理虚键问题
        if ((mCustomGameboard != null)) {
            // Mouse mode has just been reset from the saved choice without changing the touch
            // view. For user type 2 on a large screen, a gameboard that was never shown is opened
            // with the default handle keyboard and entry type 7.
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , ${mCustomGameboard!!.isHaveShowKeyboard()}")
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        //多点模式隐藏触摸
                        mCustomGameboard!!.hideMultiPKeyboard()
                    } else {
                        //触摸模式且屏幕大尺寸恢复触摸
                        mCustomGameboard!!.restoreMultiPKeyboard()
                    }
                }
                2 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        //多点模式隐藏触摸
                        mCustomGameboard!!.hideMultiPKeyboard()
                    } else {
                        //触摸模式且屏幕大尺寸恢复触摸
                        if (mCustomGameboard!!.isHaveShowKeyboard()) {
                            //当已经初始化过多点键盘并显示后直接重置内容到显示状态
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard!!.restoreMultiPKeyboard()
                        } else {
                            //没有初始化或点击叉号完全关闭过,直接走初始化流程
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk showMultiPkeyboard")
                            showCustomGameboard(
                                7,
                                VKeyboardHelperLocal.getDefOfficalHandKeyboardInfo(),
                                VKeyboardHelperLocal.getDefOfficalHandKeysInfo(),
                                "5",
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    fun handlerTouchEvent(event: MotionEvent): Boolean {
        // While the send bar is up, the first touch only dismisses it and is consumed.
        if (hideKeyboardSendView()) {
            return true
        }
        return mStreamView!!.handlerTouchEvent(event, true)
    }

    override fun preRefresh(code: Int) {

    }

    fun hideKeyboardSendView(): Boolean {
        // Hides the bar, resets the keyboard type and closes the system keyboard. It returns true
        // so callers skip their own handling.
        if (mLiveBroadcastSendView != null && mLiveBroadcastSendView!!.visibility == View.VISIBLE) {
            mLiveBroadcastSendView!!.visibility = View.GONE
            Constant.SOFT_KEYBOARD_TYPE = 0
            val rootView = mActivity.window.decorView as ViewGroup
            SoftKeyboardUtil.hideSoftInputKeyboard(rootView)
            return true
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (hideKeyboardSendView()) //true代表隐藏过，那么就不执行接下来的事件了
            return true
        // Before initHelper, key events fall through to the default handling.
        if (mInputHelper == null) return super.onKeyDown(keyCode, event)
        return mInputHelper!!.onKeyDown(event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (mInputHelper == null) return super.onKeyUp(keyCode, event)
        return mInputHelper!!.onKeyUp(event) || super.onKeyUp(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        if (mInputHelper == null) return super.onKeyMultiple(keyCode, repeatCount, event)
        return mInputHelper!!.onkeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(
            keyCode,
            repeatCount,
            event
        )
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Only joystick-class sources reach the input helper. Any other source, or a missing
        // helper, returns false.
        return (event.source and InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && mInputHelper?.onMyGenericMotion(event) ?: false
    }

    open fun releaseResourse() {
        GtlLogManager.getInstance().stopAllLogging()
        Log.e(TAG, "开始执行真正的资源释放...")

        // Posted, so removing the send bar and its keyboard listener happens on a later UI pass,
        // after the rest of this method.
        post {
            mLiveBroadcastSendView?.let {
                val rootView = mActivity.window.decorView as ViewGroup
                rootView.removeView(it)
                SoftKeyboardUtil().softKeyboardChangeRelease(rootView)
                GSLog.info("$TAG releaseResourse softKeyboardChangeRelease")
            }
        }

        // Both buses are unregistered and all pending HandlerHelper messages are flushed, so
        // delayed menu or loading callbacks no longer run.
        EventBus.getDefault().unregister(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        GyroscopeManager.getInstance().unregister(mActivity)
        XToastUtil.getInstance().cancelToast()
        //清空所有未执行的延时消息
        HandlerHelper.getInstance().removeCallbacksAndMessages(null)
        val productCode = mGStreamAppLocal.productCode
        // The last keyboard is recorded while the gameboard and presenter are still live, before
        // presenter release.
        mPresenter.recordLastVKeyboard(productCode, mCustomGameboard)
        if (mWebSocketHandle != null) {
            mWebSocketHandle!!.webSocketClientWrapper.webSocketHandleStub.removeObserver(TAG)
            mWebSocketHandle!!.disConnect()
        }
        if ((mStreamView != null)) {
            mStreamView!!.release()
        }
        mGameViewSubLocal.closeDialogs()

        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
        mPresenter.releaseResouse()
        // The helpers are released last, in the order cursor, input, connection, media.
        releaseHelpers() // 释放所有helper中的资源
    }

    /**
     * 释放所有helper中的资源
     */
    private fun releaseHelpers() {
        mCursorHelper?.release()
        mInputHelper?.release()
        mConnectHelper?.release()
        mMediaHelper?.release()
    }

    private fun initSensorMode() {
        Constant.isSensorKeyPress = false
        Tool.setGameStreampAppLocal(mGStreamAppLocal)
        setSensorModel(mGStreamAppLocal)
    }

    fun setSensorModel(mGStreamAppLocal: GStreamAppLocal?) {
        // Without a sensor config, the gyroscope mode is left as it was and nothing is saved.
        if (mGStreamAppLocal == null) return
        if (mGStreamAppLocal.sensorConfigBean == null) return
        var sensorMode = 1
        //若支持体感，才有模式设置之说
        if (mGStreamAppLocal.sensorConfigBean?.is_somatosensory == "1") {
            // A saved non-zero mode wins. Otherwise the mode flag "1" picks 2 when the key model
            // is "1" and 5 otherwise. For example, no saved mode with the key model "0" gives 5.
            val savedSensorMode = Tool.getSensorMode(mGStreamAppLocal.productCode ?: "")
            if (savedSensorMode != 0) {
                sensorMode = savedSensorMode
            } else if (mGStreamAppLocal.sensorConfigBean?.is_somatosensory_model == "1") {
                sensorMode = if (mGStreamAppLocal.sensorConfigBean?.somatosensory_key_model == "1") { //键
                    2
                } else { //陀螺仪
                    5
                }
            }
        }
        // The chosen mode, 1 when sensing is off, goes to the gyroscope manager and is saved under
        // key_gyroscope_mode.
        GyroscopeManager.getInstance().setSensorMode(sensorMode)
        SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", sensorMode)
    }
}
