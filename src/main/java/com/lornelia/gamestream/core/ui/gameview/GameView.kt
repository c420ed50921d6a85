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
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment

/**
 * 视频流顶层View
 */
open class GameView : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    private val mGamesListener: GamesListener = object : GamesListener {}

    /* 标识视频流画面是否进行了初始化*/
    private var surfaceCreated = false
    /*标识视频流是否尝试连接过*/
    private var attemptedConnection = false

    /* 初始化View*/
    private var mContentView: View? = null
    private var mLoadingView: FrameLayout? = null /* loading View资源*/
    private var mLLReconnection: LinearLayout? = null //重新链接布局
    private var mTvReconnectionCount: TextView? = null //重新链接计数字符

    @JvmField protected var mScreenLoading: SLoadingProgress? = null//loading提示视频流正在加载
    @JvmField protected var mTvStartConectInfo: TextView? = null//显示连接视频流信息的文字提示

    /*表示视频流主View的父布局*/
    private var mRootFrameLayout: FrameLayout? = null
    private var mStreamView: StreamView? = null /* 视频流主View */
    private var mStremViewScrollView: StreamViewScrollView? = null
    private var mIvMouseCursor: ImageView? = null /* 鼠标光标 */
    private var mCursorAnimView: CursorAnimView? = null /* 鼠标快速点击动画 */

    /*mouseTouch模块*/
    private var mMouseTouchScreenView: MouseTouchScreenView? = null //触摸板视图
    private var mRootContent: View? = null

    private var mGameTech: GameTeach? = null
    private var mVsGameTeching: ViewStub? = null /* 按键教学View父布局*/

    /*点击限制计数*/
    private var mClickLimitValue = 0
    @JvmField protected var mTvQuitReconnection: TextView? = null
    @JvmField protected var mNetworkSpeedView: NetworkSpeedViewNew? = null /* 实时显示帧率、网络延迟和画质 */
    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private lateinit var mSettingMenu: FloatMenuLayout

    private var mTouchHoldView: DlTouchHoldView? = null
    private var mVirtualKeyboardMainLayout: FrameLayout? = null /*虚拟键盘可拖动界面*/
    private var mCustomGameboardLayout: RelativeLayout? = null /*自定义键位主界面*/
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null /*游戏键盘信息管理类*/
    @JvmField protected var mCustomGameboard: BaseCustomGameboard? = null /*自定义键盘界面*/
    private var mWordKeyboard: DLKeyboardScrollView? = null /*游戏文字键盘*/

    @JvmField protected var mTvPermanetTip: TextView? = null //游戏弹窗

    /*=================Radio Message===================*/
    private var mRadioMessageView: RadioMessageLayout? = null /*客户端应用推送消息窗体*/

    /*=================直播===================*/
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null /* 直播发送弹幕窗口 */

    private var mMouseModeLayerZSWK: DLGuideLayout? = null //guidelayout号
    private var mVSMouseModeLayerZSWK: ViewStub? = null

    private var mMouseModeLayer: MouseModeLayer? = null /* 游戏鼠标模式layer */

    private var mWebSocketHandle: WebSocketHandle? = null

    protected lateinit var mGStreamApp: GStreamApp
    @JvmField protected var mOnGameListener: OnGameViewListener? = null
    protected lateinit var mGameViewSub: GameViewSub
    //=================Helper===================
    @JvmField var mInputHelper: InputHelper? = null // 控制模块
    @JvmField var mMediaHelper: MediaHelper? = null // 媒体模块
    private var mCursorHelper: CursorHelper? = null // 鼠标模块
    private var mQualityHelper: QualityHelper? = null // 网络质量监测
    @JvmField var mWindowHelper: WindowHelper? = null // 页面动态设置
    private var mConnectHelper: ConnectionHelper? = null // 连接tcp和uap
    protected lateinit var mActivity: Activity //底层Activity
    protected var fm: FragmentManager? = null
    /**
     * 显示调出弹窗提示
     */
    @JvmField var hasFirstShowUseTip = false

    /**
     * 相关参数
     */
    protected lateinit var mPresenter: GameViewP

    /*
    记录鼠标左右点击次数，以供赠送鼠标提示使用
     */
    private var mLeftMouseTipsNum = 0
    private var mRightMoustTipNum = 0

    @JvmField var mShowLiveToast = false
    private lateinit var mLiveFolatView: LiveFloatWindow
    @JvmField protected var mIvRealMouseCursor: ImageView? = null //真实鼠标光标
    @JvmField protected var mMonitorView: MonitorView? = null //用来监控2个全局变量，一个是：用户身份  一个：控制权

    /*=================鼠标点击缓存===================*/
    private var mMouseTouchClickedTime: Long = 0
    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500
    /*=================鼠标点击缓存===================*/
    /*=================定时弹出点击键盘===================*/
    @JvmField protected var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    /*=================定时弹出点击键盘===================*/
    /*=================快速启动===================*/
    @JvmField protected var mFastStartTipView: View? = null
    /*=================快速启动===================*/
    protected val TAG //父类TAG
    = this::class.java.simpleName
    /*=================动画功能===================*/
    @JvmField protected var mSpreadView: DlSpreadView? = null
    /*=================玲珑键盘===================*/
    @JvmField protected var mIsCustomkeyboardShowing = false //自定键盘键盘是否弹出
    @JvmField protected var mIsWordkeyboardShowing = false //文字键盘是否弹出

    protected var mReconnectionCountFormat = ""

    @JvmField protected var mIsLeftMouseMode = true


    @JvmField var mCurTouchState = -1 //触屏模式（左右手手柄状态标记）
    @JvmField var mPreControlType = -1 //记录上一次控制权
    @JvmField var mPreUserIdentify = -1 //上一次的身份

    /*
    参数，标记是否显示菜单
     */

    open var mIsNeedShowMenu: Boolean? = true

    companion object {
        private var mPreIsSmallScreen = false //保存上一次是否小屏模式
    }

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
        initMyView()
        initGameView(activity, gStreamApp, fragmentManager, rootContent)
    }

    fun initMyView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_view_game, this)
    }

    open fun initGameView(activity: Activity, gStreamApp: GStreamApp?, fragmentManager: FragmentManager, rootContent: View) {
        if (gStreamApp == null) {
            return
        }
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
        initData()
        initView()
        VKeyboardHelper.getInstance().startDefaultAppointKeyboard(mGStreamApp, this, mActivity)
        mPresenter.create()
        if (ConstantData.IS_ZSWK) {
            mSettingMenuZSWK.setOnSettingMenuListener(mPresenter.onSettingMenuListener)
        } else {
            mSettingMenu.setOnSettingMenuListener(mPresenter.onSettingMenuListener)
        }
        updateUserAndControl(DlLiveChat.getInstance().userIdentity, DlLiveChat.getInstance().controlType)
        initHelper()
        if ( TextUtils.isEmpty( mGStreamApp.innerip) == false && ConstantData.DL_USER_TYPE != 2){
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle?.connect(mGStreamApp.innerip)
        }
        mLiveFolatView.setOnSettingMenuListener(mPresenter.onSettingMenuListener)
        ConstantData.WSS_TOKEN = mGStreamApp.wssToken
        mPresenter.resume()
        mWebSocketHandle?.webSocketClientWrapper?.webSocketHandleStub?.addObserver(TAG,this, -1)
        GyroscopeManager.getInstance().register(mActivity)
        initSensorMode()
        Constant.isFirstLoadKeyboard = true
    }


    open fun setOnGameViewListener(listener: OnGameViewListener) {
        mOnGameListener = listener
        if (::mPresenter.isInitialized) {
            mPresenter.setOnGameViewListener(listener)
        }
        if (::mGameViewSub.isInitialized) {
            mGameViewSub.setOnGameViewListener(listener)
        }
    }

}
