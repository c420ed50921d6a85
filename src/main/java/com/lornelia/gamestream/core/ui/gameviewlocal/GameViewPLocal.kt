/*
 * Runs a local streaming session for an activity. It acts as the DlConnectionListener for the
 * connection, drives connect, reconnect and server auto-repair, and passes settings-menu actions
 * to the input and quality helpers. The host builds it, calls setHelpers, then create and resume;
 * the helper fields stay null until setHelpers. On termination it logs the error, arms a
 * two-minute reconnect deadline, and then either repairs the server, stops for good on 301 or
 * 2000, or stops and posts doConnectionRunnable. connectionStarted clears the deadline and pending
 * work, and releaseResouse tears everything down once.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Switch

import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.communication.log.DLStreamLogTools
import com.evvovia.base.components.AppInfo
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.util.ActivityUtil
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import com.evvovia.base.util.cache.GsCache
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.games.communication.dlstream.NvExceptionMsgHelper
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.api.SiteApi
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnPushStartListener
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener
import com.evvovia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.LifeCycleBean
import com.lornelia.gamestream.core.bean.ShareData
import com.lornelia.gamestream.core.bean.StatisticsUser
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.CursorHelper
import com.evvovia.gamestream.core.binding.helper.DlConnectionListener
import com.evvovia.gamestream.core.binding.helper.GyroscopeManager
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.QualityHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator
import com.lornelia.gamestream.core.constant.Constant
import com.evvovia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.gamestream.core.io.log.ConnectionErrorInfo
import com.lornelia.gamestream.core.io.log.ConnectionInfo
import com.evvovia.gamestream.core.task.AudioRecordTask
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.task.DLUMshare
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.task.IUMShare
import com.lornelia.gamestream.core.task.SendStatisticsToServer
import com.lornelia.gamestream.core.ui.dialog.QuitSessionDialogLocal
import com.lornelia.gamestream.core.ui.dialog.ShareDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.GSDialog
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.NetIpUtils
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper
import com.lornelia.gamestream.core.utils.helper.BroadcastHelperLocal
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SwitchKeyboardsDlg
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combokey.ComboSendHelper

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class GameViewPLocal : DlConnectionListener {

    val mActivity: Activity
    val mIGamesView: IGamesView
    private val mGStreamApp: GStreamAppLocal
    private var mVirtualKeyboardCall: VirtualKeyboardCall? = null
    private var mConnectHelper: ConnectionHelper? = null
    private var mCursorHelper: CursorHelper? = null
    private var mInputHelper: InputHelper? = null
    private var mMediaHelper: MediaHelper? = null
    private var mQualityHelper: QualityHelper? = null
    private var mWindowHelper: WindowHelper? = null
    private var mGamesListener: IGamesListener? = null
    private var mOnSettingMenuListener: OnSettingMenuListener? = null
    private var mOnShareListener: IUMShare.OnShareListener? = null
    private var mRepairServerListener: OnRepairServerListener? = null
    private var mPushStartListener: OnPushStartListener? = null
    private var mOnGetAdsListener: OnGetAdsListener? = null
    private var mOnGameViewLocalListener: OnGameViewLocalListener? = null

    private var mConfigKeyboardDialog: PromptDialog? = null
    private var mQuitSessionDialog: QuitSessionDialogLocal? = null

    /**
     * Product code of the session; setHelpers turns null into an empty string.
     */
    private var mProductCode: String? = null
    private var mIsRechargeCloseShow = true
    /**
     * The first termination only clears this flag; later ones mark the multi-room entry with
     * connect status 2.
     */
    private var mIsFirstTerminate = true

    /**
     * Resource format that is filled with the error code and appended to the exception message in
     * the termination dialogs.
     */
    private var mStrErrorCodeFormat = ""
    /**
     * Attempts since the last successful start. doConnectionRunnable increments it and shows it,
     * and cancelReconnect resets it to 0. stageStarting shows the full loading view only while it
     * is 0.
     */
    private var mCurrentReconnectCount = 0
    /**
     * Code of the latest termination. autoRepair treats 0 as nothing to repair, and the deadline
     * dialog shows this code.
     */
    private var mCurrentErrorCode = 0

    /**
     * Time of the latest reconnect attempt; stopConnection and autoRepair use it to keep attempts
     * about five seconds apart.
     */
    private var mEstablishConnectionTime: Long = 0
    /**
     * Limits packet-loss updates to one per second.
     */
    private var mLastUpdateTimeStamp: Long = 0
    /**
     * Set false through showStartLoading to skip the loading view once; stageStarting sets it back
     * to true.
     */
    private var mShowStartLoading = true
    /**
     * Counts terminations that reach the reconnect branch. At 3 it returns to 0 and clears
     * lastAutoRepair, so a repairable code can start autoRepair again.
     */
    private var reconnectionCount: Int = 0

    /**
     * Two-minute reconnect deadline. A non-null value means a deadline is already armed, which
     * startReconnectTimer and connectionStarted both check.
     */
    private var mReconnectTimer: Timer? = null
    private var mReconnectTimerTask: TimerTask? = null
    /**
     * Eight-second wait for the repairServer answer, used in autoRepair.
     */
    private var mAutoRepairTimer: Timer? = null
    private var mAutoRepairTimerTask: TimerTask? = null
    /**
     * Stage lines shown during connecting; emptied before each attempt.
     */
    private var mSbStartConnectInfo = StringBuffer()
    private var shareData: ShareData? = null
    /**
     * Posted on EventBus in releaseResouse.
     */
    private var stopCycle = LifeCycleBean(LifeCycleBean.STOP_CYCLE);
    /**
     * Set once by releaseResouse. After that, terminations only log, and releaseResouse returns
     * early on later calls; connectionTerminated also runs on the repair timer's thread.
     */
    @Volatile
    private var isQuitting: Boolean = false
    /**
     * connecting and connected together tell stopConnection whether there is a connection to stop.
     */
    var connecting = false
    private var connected = false
    /**
     * Set when the repair answer arrives, so the 8 s timer does not report the same failure again.
     */
    private var isAutoRepairReplyed: Boolean = false
    var startTime: String = ""
    var endTime: String = ""

    /**
     * 断开提示对话框是否已经显示
     */
    @Volatile
    var displayedStopUsingDialog: Boolean = false
    /**
     * Set when a termination starts autoRepair and cleared on the third plain reconnect, which
     * limits how often repair is tried.
     */
    private var lastAutoRepair: Boolean = false  //重连3次都自动修复一次
    /**
     * Reconnect choice from the last stopConnection call; releaseResouse sets it false.
     */
    private var isNeedReConnect: Boolean = true
    /**
     * Stops doConnectionRunnable from starting a second attempt while one is under way; cleared on
     * start, on stage failure and by stopConnection.
     */
    private var isReconnecting: Boolean = false
    /**
     * On API 25 and lower, re-enables input capture every 1.5 s; see resume().
     */
    private var mTimer: Timer? = null

    /**
     * 2 × 60 × 1000 = 120000 ms.
     */
    private val RECONNECTION_TIMEOUT = (2 * 60 * 1000).toLong()
    /**
     * Spacing kept between reconnect attempts and before a repair.
     */
    private val ESTABLISH_CONNECTION_TIME_INTERVAL = 5000L
    private val REFRESH_MOUSE_INTERVAL = 1500L

    private lateinit var doAutoRepairRunnable: Runnable
    /**
     * Reconnect attempt posted by stopConnection. The time and count are updated before the
     * isReconnecting check, so the shown count rises even when the attempt is skipped. A real
     * attempt empties the stage text and restarts conn with MediaHelper's audio renderer and video
     * decoder, passing true as the third argument. mMediaHelper is used with !!, so setHelpers
     * must have run.
     */
    private val doConnectionRunnable = Runnable {
        GSLog.info("-------diff------> " + (System.currentTimeMillis() - mEstablishConnectionTime))

        mEstablishConnectionTime = System.currentTimeMillis()
        mCurrentReconnectCount++
        GSLog.info("----> showReconnection doConnectionRunnable 2 : $mCurrentReconnectCount")
        mIGamesView.setReconnectionCount(mCurrentReconnectCount)
        if (isReconnecting) {
            GSLog.info("conn conn 重连线程 return isReconnecting is true")
            return@Runnable
        }
        clearSbStartConnectInfoInfo()
        if (mConnectHelper != null) {
            mConnectHelper!!.setLoadingFinish(false)
            GSLog.info("conn conn 重连线程 gamestream-common-c111 conn start")
            val conn = mConnectHelper!!.conn
            val audioRenderer = mMediaHelper!!.getAudioRenderer(mGamesListener)
            val videoDecoder = mMediaHelper!!.getVideoDecoder()
            conn.start(audioRenderer, videoDecoder, true)
            connecting = true
            mConnectHelper!!.setIsHasAutoReconnected(true)
            isReconnecting = true
        }
    }

    //加速传感器计算斜率点击间隔(默认0.7)
    var mAngleLimit = 0.7
    //加速传感器计算点击间隔值(默认20毫秒)
    var mMsLimit = 20
    /**
     * Previous and latest tilt angle and the time of the previous sample, used by the gyroscope
     * key logic; a new sampling run starts whenever isFrist is true.
     */
    var mOldY = 0.0
    var mNewY = 0.0
    var mOldMs = 0L

    /**
     * Starts AccelerateTools for the session host with the VIP flag (isVIP == 1) and the
     * metered-network check, and opens the stream log for this session. The accelerate callbacks
     * only show the tip toast and record tracking events.
     */
    constructor(activity: Activity, iGamesView: IGamesView, gStreamApp: GStreamAppLocal, gamesListener: IGamesListener) {
        this.mActivity = activity
        this.mIGamesView = iGamesView
        this.mGStreamApp = gStreamApp
        this.mGamesListener = gamesListener
        this.mProductCode = gStreamApp.productCode

        AccelerateTools.getInstance().init(activity, gStreamApp.getHost(), gStreamApp.isVIP == 1, CommonUtils.needAccelerate(activity), object : AccelerateTools.OnAccelerateListener {
            override fun onResult(isShow: Boolean) {
                if (isShow) {
                    mIGamesView.showToast(AppInfo.getContext().getString(R.string.dl_accelerate_tip), 3500)
                    TrackUtil.trackAccelerateAction("8", mProductCode)
                }
            }

            override fun showTip() {
                // The tip toast is posted one second later instead of being shown immediately.
                HandlerHelper.getInstance().postDelayed(Runnable { mIGamesView.showToast(AppInfo.getContext().getString(R.string.dl_accelerate_tip), 3500) }, 1000)
            }

            override fun doAccelerate() {
                TrackUtil.trackAccelerateAction("7", mProductCode)
            }

        })

        mStrErrorCodeFormat = activity.resources.getString(R.string.dl_error_code_format)

        DLStreamLogTools.getInstance().startLog(gStreamApp.getSessionKey(), gStreamApp.getInnerip(), gStreamApp.getUserName())
        // A single Runnable instance, so cancelReconnect can remove a delayed autoRepair from the
        // handler.
        doAutoRepairRunnable = Runnable { autoRepair() }
    }

    /**
     * Connecting needs these: startConnection and doConnectionRunnable use mMediaHelper with !!.
     * This also stamps startTime for the first ConnectionInfo.
     */
    fun setHelpers(windowHelper: WindowHelper, mediaHelper: MediaHelper,
                   connectionHelper: ConnectionHelper, inputHelper: InputHelper, cursorHelper: CursorHelper,
                   qualityHelper: QualityHelper) {
        mWindowHelper = windowHelper
        mMediaHelper = mediaHelper
        mConnectHelper = connectionHelper
        mInputHelper = inputHelper
        mCursorHelper = cursorHelper
        mQualityHelper = qualityHelper
        startTime = DateTimeUtil.getCurrentDate()
        if (mProductCode == null) {
            mProductCode = ""
        }
    }

    fun setOnGameViewLocalListener(onGameViewListener: OnGameViewLocalListener) {
        mOnGameViewLocalListener = onGameViewListener
    }

    /**
     * getVirtualKeyboardCall runs first, because the gyroscope listener registered in initListener
     * reads the mVirtualKeyboardCall field directly with ?. and would otherwise send nothing.
     */
    fun create() {
        getVirtualKeyboardCall();
        initListener()
        sendUserStatistics()
        initData()
    }

    /**
     * On API 25 and lower, a fresh timer re-enables input capture every 1.5 s and replaces any
     * earlier one. On every version connectFdSdk is tried with its exceptions ignored, and the
     * stored mouse mode is applied.
     */
    fun resume() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            mTimer?.cancel()
            mTimer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    if (mInputHelper != null) {
                        mInputHelper!!.enableCapture()
                    }
                }
            }
            mTimer!!.schedule(timerTask, 0, REFRESH_MOUSE_INTERVAL)
        }
        try {
            mInputHelper?.connectFdSdk()
        } catch (e: Exception) {
        }

        mIGamesView.setMouseMode(SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true), false)

    }


    /**
     * Registers the gyroscope key listener and builds the settings-menu and share callbacks; most
     * menu actions close the menu first and record a tracking tag.
     */
    private fun initListener() {
        //加速度传感器设置监听
        initGyroscopeGradientListener()
        mOnSettingMenuListener = object : OnSettingMenuListener {
            // Only when scaling is off is stretch reapplied from the stored preference.
            override fun onFrameScale(isScale: Boolean) {
                mIGamesView.closeSettingMenu()
                if (mInputHelper != null && !isScale) {
                    mInputHelper!!.doStretchVideo(SPControllerLocal.getInstance().getBooleanValue("key_enabel_stretch_video", false))
                }
            }

            override fun onClickedFeedback() {
                DLInteractiveApp.getInstance().startFeedbackActivity(mActivity)
            }

            override fun onClickedSensorSensitivity(progress: Int) {
                GyroscopeManager.getInstance().setSensorSensitivity(progress)
            }

            // 22 is the value onClickedWordKeyboard passes to closeSettingMenu, so the word
            // keyboard opens once the menu reports it has closed.
            override fun menuClosed(jump: Int) {
                mIGamesView.menuCloseCallback()
                if (jump == 22) {
                    mIGamesView.showWordKeyboard(false, "2")
                }
            }

            // Closing sets the first flag true and the second false. Opening uses the stored
            // left-mouse mode and the inverse of the stored mouse mode; for example, mouse mode
            // true gives false as the second flag.
            override fun onClickedTouchLr(isOpen: Boolean) {
                mIGamesView.closeSettingMenu()
                SPControllerLocal.getInstance().setBooleanValue("key_touch_lr_is_open", isOpen)
                mIGamesView.setTouchLrView(if (!isOpen) true else SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
                        if (isOpen) !SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true) else false)
                if (!isOpen) {
                    mIGamesView.showToast(getstring(R.string.dl_touch_lr_close_tips))
                }
                TrackUtil.trackLrSwitch(isOpen)
            }

            // Alt is sent with true on the first step and with false once a choice is confirmed,
            // the same press and release pairing doClickPaste uses. Tab is sent on every step
            // before that.
            override fun onClickedProcessSwitchNew(isProgressSwitchHolded: Boolean, isSelectedOk: Boolean) {
                if (!isSelectedOk) {
                    if (!isProgressSwitchHolded) {
                        // AnalogSendKeyHelper is initialised on first use with this presenter's
                        // key callback; the same check appears before every key sequence below.
                        if (!AnalogSendKeyHelper.getInstance().isInit) {
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_alt), 1, true)
                        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_tab), 1)
                    } else {
                        if (!AnalogSendKeyHelper.getInstance().isInit) {
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_tab), 1)
                    }

                    TrackUtil.trackControlPannel("2")
                } else {
                    AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_alt), 1, false)
                }


            }

            override fun onClickedViberate(isChecked: Boolean) {
                mIGamesView.closeSettingMenu()
                SPControllerLocal.getInstance().setBooleanValue("key_enable_vibrate", isChecked)
                VibratorUtil.VKEY_ENABLE_VIBRATOR = isChecked
                TrackUtil.trackShock(isChecked)
                TrackUtil.trackControlPannel("16")
            }

            override fun onClickedGaccountAssistant() {
                mIGamesView.closeSettingMenu()
                mConnectHelper?.doAccountAssistant()
            }

            override fun onClickedReCharge() {
                mIGamesView.closeSettingMenu()
                CommonTaskUtils.doRecharge(mActivity, "5", mGStreamApp.getProductCode(),
                        mGStreamApp.abPage)
            }

            // notCanCancel leaves the desktop through the host at once; otherwise the quit
            // confirmation dialog handles the exit.
            override fun onClickedExitUse(notCanCancel: Boolean) {
                mIGamesView.closeSettingMenu()
                if (notCanCancel) {
                    if (mOnGameViewLocalListener != null) {
                        mOnGameViewLocalListener!!.leaveDesktop()
                    }
                } else {
                    quitSession()
                }
                TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(mActivity, mProductCode)
                TrackUtil.trackControlPannel("18")
            }

            // Sends the quit broadcast to the app's receiver with the ad addresses, the delay, the
            // order id (empty when quitData is null) and the usage data, then finishes the
            // activity. A finishing activity sends nothing.
            override fun onLogoutSuccess(deley: Int, quitData: LogoutServiceRes?) {
                if (!mActivity.isFinishing()) {
                    TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(mActivity, mProductCode)
                    val intent = Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION")
                    intent.setComponent(ComponentName(mActivity, "com.fenreren.cloud.receiver.AppBroadCastReceiver"))
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", mGStreamApp.adUrl)
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", mGStreamApp.adPicUrl)
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY", deley)
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", quitData?.getPay_code() ?: "")
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA_NEW", quitData as Parcelable?)
                    mActivity.sendBroadcast(intent)
                    mActivity.finish()
                }
            }

            // Needs storage permission first. An empty name opens the share picker, a known target
            // name shares directly, and copyLink copies the jump address. Any other name only
            // records the tracking event.
            override fun onShare(shareName: String?) {
                mIGamesView.closeSettingMenu()
                if (ShareDialog.VerifyStroagePermission(mActivity)) {
                    if (TextUtils.isEmpty(shareName)) {
                        ShareDialog(mActivity).show()
                    } else if (shareName == "QQ") {
                        DLUMshare.getInstance().onShare(mActivity, "QQ", getShareData(), mOnShareListener)
                    } else if (shareName == "QQZoom") {
                        DLUMshare.getInstance().onShare(mActivity, "QQZoom", getShareData(), mOnShareListener)
                    } else if (shareName == "WeChat") {
                        DLUMshare.getInstance().onShare(mActivity, "WeChat", getShareData(), mOnShareListener)
                    } else if (shareName == "WeChatCircle") {
                        DLUMshare.getInstance().onShare(mActivity, "WeChatCircle", getShareData(), mOnShareListener)
                    } else if (shareName == "copyLink") {
                        val shareData = getShareData()
                        shareData?.let {
                            CommonUtils.copyContentToClipboard(mActivity, shareData.jumpUrl)
                        }
                        mIGamesView.showToast(mActivity.getString(R.string.dl_copy_link_success))
                    }
                }
                TrackUtil.trackControlPannel("19")
            }

            override fun onClickedStretchVideo(isFull: Boolean) {
                mIGamesView.closeSettingMenu()
                mInputHelper?.doStretchVideo(isFull)
                TrackUtil.trackFullScreen(isFull)
                TrackUtil.trackControlPannel("9")
            }

            override fun onClickedRealTimeMonitor(isOpen: Boolean) {
                mIGamesView.closeSettingMenu()
                mIGamesView.enableMonitorView(isOpen)
                TrackUtil.trackMonitorEnable(isOpen)
                TrackUtil.trackControlPannel("8")
            }

            override fun onClickedGameKeyboard() {
                mIGamesView.closeSettingMenu()
                mIGamesView.showMainKeyboardView()
                TrackUtil.trackControlPannel("1")
            }

            // limitBitrate turns the slider value into a bitrate, which is sent as special
            // operation 3 and resets highDelayTotalTime.
            override fun onClickedPictureQuality(progress: Int) {

                val limitBitrate = AccelerateTools.getInstance().limitBitrate(progress)

                mInputHelper?.sendSpecialOperate(3.toShort(), limitBitrate, 0, 0, 0)
                mQualityHelper?.run {
                    saveQualityDelayTime(false)
                    highDelayTotalTime = 0
                    // The stored gear follows the bitrate: 8000→4, 6000→3, 4000→2, 2000→1. Any
                    // other value keeps the gear and tracks "0".
                    val trackTag = when (limitBitrate) {
                        8000 -> {
                            setLastGear(4)
                            "3"
                        }
                        6000 -> {
                            setLastGear(3)
                            "2"
                        }
                        4000 -> {
                            setLastGear(2)
                            "1"
                        }
                        2000 -> {
                            setLastGear(1)
                            "0"
                        }
                        else -> {
                            "0"
                        }

                    }

                    // With auto bitrate stored, the gear is forced to 4 whatever the chosen
                    // bitrate, e.g. 2000 first sets 1, then 4.
                    val isAutoBitrate = SPControllerLocal.getInstance().isAutoBitrate()
                    if (isAutoBitrate) {
                        setLastGear(4)
                    }

                    saveQualityDelayTime(false)
                    TrackUtil.trackQuality(trackTag)
                }

            }

            override fun onClickedLeaveDesktop() {
                mIGamesView.closeSettingMenu()
                if (mOnGameViewLocalListener != null) {
                    mOnGameViewLocalListener!!.leaveDesktop()
                }
                TrackUtil.trackControlPannel("14")
            }

            override fun onClickedMouseMode(isLeftMouse: Boolean) {
                mIGamesView.streamViewReset()
                mIGamesView.setMouseMode(isLeftMouse, true)
                SPControllerLocal.getInstance().setBooleanValue("key_mouse_mode", isLeftMouse)
                TrackUtil.trackTouchOrMouse(isLeftMouse)
            }

            override fun onClickedGestureInstruction() {
                mIGamesView.closeSettingMenu()
                mIGamesView.showMouseModeLayer()
                TrackUtil.trackMouseMode("2")
            }

            override fun onClickedProcessSwitch() {
                mIGamesView.closeSettingMenu()
                mInputHelper?.sendSpecialOperate(1.toShort(), 0, 0, 0, 0)
            }

            override fun onClickedTaskManager() {
                // Allowed only for start modes -1 and 0; other modes get a toast and return before
                // tracking.
                if (-1 == mGStreamApp.getStartMode() || mGStreamApp.getStartMode() == 0) {
                    mIGamesView.closeSettingMenu()
                    mInputHelper?.sendSpecialOperate(2.toShort(), 0, 0, 0, 0)
                } else {
                    mIGamesView.showToast(getstring(R.string.dl_menu_function_invalid))
                    return
                }
                TrackUtil.trackControlPannel("3")

            }

            // Without record permission, a switch being turned on is set back to off and recording
            // stays off, and the stored preference is left unchanged. With permission, the
            // preference, the control state and the MediaHelper task all follow audioSwitch.
            override fun onClickedAudioSwitch(audioSwitch: Boolean, v: View?) {
                mIGamesView.closeSettingMenu()
                if (!AudioRecordTask.verifyAudioRecordPermissions(mActivity, mGamesListener)) {
                    if (audioSwitch) {
                        if (v is Switch) {
                            v.isChecked = false
                        } else {
                            v?.isSelected = false
                        }
                        mMediaHelper?.setAudioTask(false)
                    }
                    return
                }
                SPControllerLocal.getInstance().setBooleanValue("key_enable_audio_record", audioSwitch)
                if (v is Switch) {
                    v.isChecked = audioSwitch
                } else {
                    v?.isSelected = audioSwitch
                }
                mMediaHelper?.setAudioTask(audioSwitch)
                TrackUtil.trackVoiceOpen(audioSwitch)
                TrackUtil.trackControlPannel("15")
            }

            override fun onClickedWordkeyboardSwitch(isChecked: Boolean) {
                mIGamesView.closeSettingMenu()
                SPControllerLocal.getInstance().setBooleanValue("key_enable_auto_wrodkeyboard", isChecked)
                WordKeyboard.WORDKEYBOARD_AUTO_OPEN = isChecked
                TrackUtil.trackAutoKeyboard(isChecked)
                TrackUtil.trackControlPannel("17")
            }

            // Stores the mode per product. In the cached session app, type 1 becomes
            // is_somatosensory_model "0" and any other type "1".
            override fun onClickedSensor(type: Int) {
                mInputHelper?.setSensor(type)
                Tool.saveSensorMode(mProductCode ?: "", type)
                val gameStreampApp = Tool.getGameStreampApp()
                if (null != gameStreampApp && null != gameStreampApp.sensorConfigBean) {
                    val sensorConfigBean = gameStreampApp.sensorConfigBean
                    sensorConfigBean.setIs_somatosensory_model(if (type == 1) "0" else "1")
                    gameStreampApp.setSensorConfigBean(sensorConfigBean)
                    Tool.setGameStreampApp(gameStreampApp)
                }
            }

            // IS_ZSWK asks for confirmation in a dialog first; otherwise repair runs at once.
            override fun onClickedGameRepair() {
                mIGamesView.closeSettingMenu()
                if (ConstantData.IS_ZSWK) {
                    showGameRepairDlg()
                } else {
                    mConnectHelper?.doGameRepair()
                }
                TrackUtil.trackControlPannel("20")
            }

            // Returns 0 when there is no helper or no connection.
            override fun getAverageNetworkLatency(): Int {
                return if (null != mConnectHelper) {
                    if (mConnectHelper?.conn != null) {
                        mConnectHelper?.conn?.averageNetworkLatency!!.toInt()
                    } else {
                        0
                    }
                } else {
                    0
                }
            }

            // Ctrl and A go in one list to sendKey, the same pattern used for paste, copy and
            // Alt+F4 below.
            override fun onClickedSelectAll() {
                val keyList = ArrayList<String>()
                keyList.add(getstring(R.string.dl_keylabel_ctrl))
                keyList.add(getstring(R.string.dl_keylabel_a))
                if (!AnalogSendKeyHelper.getInstance().isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyList, 2)
            }

            override fun onClickedPast() {
                val keyList = ArrayList<String>()
                keyList.add(getstring(R.string.dl_keylabel_ctrl))
                keyList.add(getstring(R.string.dl_keylabel_v))
                if (!AnalogSendKeyHelper.getInstance().isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyList, 2)
            }

            override fun onClickedCloseShortCut() {
                val keyList = ArrayList<String>()
                keyList.add(getstring(R.string.dl_keylabel_alt))
                keyList.add(getstring(R.string.dl_keylabel_f4))
                if (!AnalogSendKeyHelper.getInstance().isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyList, 2)
            }

            override fun onClickedCopy() {
                val keyList = ArrayList<String>()
                keyList.add(getstring(R.string.dl_keylabel_ctrl))
                keyList.add(getstring(R.string.dl_keylabel_c))
                if (!AnalogSendKeyHelper.getInstance().isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyList, 2)
            }

            override fun onClickWatchMode(type: Int) {
                Tool.saveWatchMode(type)
            }

            override fun onClickedWordKeyboard() {
                if (ConstantData.IS_ZSWK) {
                    mIGamesView.showWordKeyboard(false, "2")
                }
                // Passing 22 makes menuClosed open the word keyboard after the menu closes.
                mIGamesView.closeSettingMenu(22)
            }

            // 1 here and 2 below match DiscountPeriodTipDailog's exit and enter types.
            override fun onClickedToAnliang(info: String) {
                mIGamesView.closeSettingMenu()
                mIGamesView.showDiscountPeriod(info, 1)
            }

            override fun onClickedDiscountPeriodTip(info: String) {
                mIGamesView.closeSettingMenu()
                mIGamesView.showDiscountPeriod(info, 2)
            }

            override fun onClickedResolution(width: Int, height: Int) {
                mQualityHelper?.changeResolution(width, height)
            }

            override fun onClickedFps(fps: Int) {
                mQualityHelper?.changeFps(fps)
            }

            override fun onClickedMouseSpeed() {
                if (null != mConnectHelper) {
                    mConnectHelper!!.setMouseSpeed(SPControllerLocal.getInstance().getMouseSpeed())
                }

            }
        }

        // Shows the message whatever isSuccess is, unless the activity is finishing.
        mOnShareListener = IUMShare.OnShareListener { isSuccess, msg ->
            if (mActivity.isFinishing) {
                return@OnShareListener
            }
            mIGamesView.showToast(msg)
        }
    }

    /**
     * Marks the session connected, ends any reconnect in progress, shows the connect time only in
     * develop mode (see displayMessage), and tells the server that streaming has started.
     * mConnectHelper is used with !!.
     */
    fun gamesConnectionStarted() {
        this.connecting = false
        this.connected = true
        this.isReconnecting = false
        this.displayMessage(AppInfo.getContext().getString(R.string.dl_connect_network_time) + mConnectHelper!!.conn.establishConnectionTime + "ms")
        doNotifyPushStart()
    }

    /**
     * Stamps the type and product code on the keyboard and caches it as the last used one; nothing
     * is stored if either argument is null.
     */
    fun putLastKeyboard(keyboardInfo: KeyboardInfo?, keysInfo: KeysInfo?, keyboardType: Int) {
        if (null == keyboardInfo || null == keysInfo) {
            return
        }
        GSLog.info("vkvkvk putLastKeyboard keyboardType : $keyboardType")
        keyboardInfo.setKeyboard_type(keyboardType)
        keyboardInfo.setProductCode(mGStreamApp.getProductCode())
        GSCache.addLastUsedKeyboard(keyboardInfo, keysInfo)
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun getOnSettingMenuListener():OnSettingMenuListener?{
        return mOnSettingMenuListener
    }

    /**
     * Serialises the session fields with the shared Gson and sends them to the session host with
     * type byte 0.
     */
    private fun sendUserStatistics() {
        val gson = GsonHelper.getGson()
        val statisticsUser = StatisticsUser(mGStreamApp.getOrderId(),
                mGStreamApp.getUserName(), mGStreamApp.getProductCode(),
                mGStreamApp.isVIP, mGStreamApp.getVIPLevel(), mGStreamApp.getPlatformVersion(),
                mGStreamApp.getAppVersion(), mGStreamApp.getDeviceName(), mGStreamApp.netType,
                mGStreamApp.getHost())
        val jsonStr = gson.toJson(statisticsUser)
        GSLog.info("sendStatistics json string : $jsonStr")
        val sendStatisticsToServer = SendStatisticsToServer(mGStreamApp.getHost(), jsonStr, 0.toByte())
        sendStatisticsToServer.startStatistics()
    }

    /**
     * A stored audio-record setting is honoured only while permission is still granted; otherwise
     * the preference is cleared. Both stick sensitivities default to 9 when nothing is stored.
     */
    private fun initData() {
        val isAudioRecord = SPControllerLocal.getInstance().getBooleanValue("key_enable_audio_record", false)
        if (isAudioRecord) {
            if (AudioRecordTask.isHasAudioRecordPermission(mActivity)) {
                mMediaHelper?.setAudioTask(isAudioRecord)
            } else {
                SPControllerLocal.getInstance().setBooleanValue("key_enable_audio_record", false)
            }
        }
        mQualityHelper?.highDelayTotalTime = 0
        if (!TextUtils.isEmpty(mGStreamApp.productCode)) {
            val qualityDelayTImes = GsCache.getQualityDelayTimes(mGStreamApp.productCode)
            // Delay samples are restarted on first login or when fewer than 5 are cached for this
            // product.
            if (mGStreamApp.isFirstLogin || qualityDelayTImes == null || qualityDelayTImes.size < 5) {
                mQualityHelper?.saveQualityDelayTime(true)
            }
            // The gear is the stored bitrate grade plus 1, e.g. grade 3 gives gear 4, the same top
            // gear onClickedPictureQuality uses.
            mQualityHelper?.setLastGear(SPControllerLocal.getInstance().getBitrateGrade() + 1)
        }
        ConstantData.LEFTROCKER_SENSITIVITY_LEVEL = SPControllerLocal.getInstance().getIntValue("key_left_sensitivity_level", 9)
        ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL = SPControllerLocal.getInstance().getIntValue("key_right_sensitivity_level", 9)
    }

    /*触发事件————修复游戏*/
    private fun showGameRepairDlg() {
        // Confirm runs doGameRepair and closes. Cancel has no listener, so PromptDialog's default
        // dismiss applies. The visibility calls are repeated after show() so they reach the
        // created views.
        if (mActivity.isFinishing) {
            return
        }
        val dialog = PromptDialog(mActivity)
        dialog.showCancelButton(true)
        dialog.setContentText(mActivity.getString(R.string.dl_game_repair_tips)).setNoTitle().showCancelButton(true).setConfirmListener {
            mConnectHelper?.doGameRepair()
            dialog.dismiss()
        }
        dialog.show()
        dialog.showCancelButton(true).setNoTitle()
    }

    /*listener*/
    fun getDlConnectionListener(): DlConnectionListener {
        return this
    }

    private fun getstring(resId: Int): String {
        return mActivity.resources.getString(resId)
    }

    /**
     * Built once and reused, so AnalogSendKeyHelper, the virtual keyboard and the gyroscope logic
     * all send through the same callback.
     */
    fun getVirtualKeyboardCall(): VirtualKeyboardCall {
        if (mVirtualKeyboardCall == null) {
            mVirtualKeyboardCall = object : VirtualKeyboardCall {
                override fun onKey(keycode: Int?, isDown: Boolean) {
                    if (null == keycode) {
                        GSLog.info("vkvkvk onKey code is null")
                        return
                    }
                    // A translated code of 0 is dropped. Keys that handleSpecialKeys consumes are
                    // not sent again as ordinary input.
                    val gfcode = KeyboardTranslator.translate(keycode)
                    if (gfcode != 0.toShort() && mInputHelper != null) {
                        if (mInputHelper!!.handleSpecialKeys(gfcode, isDown)) {
                            return
                        }
                        GSLog.info("vkvkvk onKey keycode " + keycode + if (isDown) " down." else " up. ")
                        // 3: key down, 4: key up
                        mInputHelper!!.sendKeyboardInput(gfcode, if (isDown) 3.toByte() else 4.toByte())
                    }
                }

                override fun onMouse(keycode: Byte?, isDown: Boolean) {
                    if (keycode == null) return
                    if (mInputHelper != null) {
                        GSLog.info("vkvkvk onMouse keycode $keycode ${if (isDown) " down. " else " up. "}")
                        mInputHelper!!.sendMouseButton(isDown, keycode, -1f, -1f)
                    }

                }

                override fun onHandleKey(key: String, isHandDown: Boolean) {
                    if (mInputHelper != null) {
                        mInputHelper!!.sendHandKey(key, isHandDown)
                    }
                }

                override fun onMouseMove(isDown: Boolean, x: Float, y: Float) {
                    if (isDown) {
                        GSLog.info("vkvkvk onMouseMove isDown = $isDown , $isDown , $x , $y")
                    }
                }

                override fun onMouseScroll(scrollClicks: Byte) {
                    GSLog.info("vkvkvk onMouseButtonScroll scrollClicks = $scrollClicks")
                    mInputHelper?.sendMouseScroll(scrollClicks)
                }

                override fun onAngle(radian: Double, lengthPercent: Float, rockerType: Int) {
                    Log.e("cccccccc","radian=" + radian + "  lengthPercent=" + lengthPercent + "  rockerType=" + rockerType)
                    mInputHelper?.sendHandAngle(radian, lengthPercent, rockerType)
                }

                override fun openConfigKeyboard() {
                    showConfigKeyboardDialog()
                }

                // For mode 3 the scroll clicks travel in keycode, narrowed to a byte.
                override fun onComboKey(keyName: String, keycode: Int?, isDown: Boolean, keyMode: Int) {
                    if (null == keycode || null == mInputHelper) {
                        return
                    }
                    GSLog.info("vkvkvk onCombokey : $keyName , $keycode , $isDown , $keyMode")
                    // keyMode: 1 keyboard key, 2 mouse button, 3 mouse scroll
                    when (keyMode) {
                        3 -> {
                            mInputHelper!!.sendMouseScroll(keycode.toByte(), false)
                        }
                        2 -> {
                            mInputHelper!!.sendMouseButton(isDown, keycode.toByte(), -1f, -1f, false)
                        }
                        1 -> {
                            val gfcode = KeyboardTranslator.translate(keycode)
                            if (gfcode != 0.toShort()) {
                                if (mInputHelper!!.handleSpecialKeys(gfcode, isDown)) {
                                    return
                                }
                                mInputHelper!!.sendKeyboardInput(gfcode, if (isDown) 3.toByte() else 4.toByte(), false)
                            }
                        }
                        else -> {
                        }
                    }
                }

                // A null config is ignored; a pick in the switch dialog is handled by
                // SwitchKeyboardItemClickListener with this presenter.
                override fun onSwitchKey(keyConfig: KeyConfig?) {
                    if (keyConfig == null) return
                    val dlg = SwitchKeyboardsDlg(mActivity)
                    dlg.showSwitchKeyBoardDialog(keyConfig.switchKeyboards)
                    dlg.onKeyBoardItemClickListener = SwitchKeyboardItemClickListener(keyConfig, this@GameViewPLocal)
                }
            }
        }

        return mVirtualKeyboardCall!!

    }

    fun sendClipboardData() {
        mConnectHelper?.sendClipboardData()
    }

    /**
     * True on a metered active network; also false when the connectivity service is unavailable.
     */
    fun isDataConnection(): Boolean {
        val connectivityManager = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        return connectivityManager.isActiveNetworkMetered()
    }

    fun getIsRechargeCloseShow(): Boolean {
        return mIsRechargeCloseShow
    }

    /**
     * 获取统一免流状态
     */
    fun getUniFreeFlow(onGetUniFreeFlowListener: OnGetUniFreeFlowListener?) {
        // An empty local IP is answered at once with an empty success, and no request is made.
        if (onGetUniFreeFlowListener == null) {
            return
        }
        val ipAddress = NetIpUtils.getIPAddress(mActivity)
        if (TextUtils.isEmpty(ipAddress)) {
            onGetUniFreeFlowListener.onSuccess("")
            return
        }
        SiteApi.getInstance().doGetUniFreeFlow(NetIpUtils.getIPAddress(mActivity), onGetUniFreeFlowListener)
    }

    fun isFreeFlow(onIsFreeFlowListener: OnIsFreeFlowListener?) {
        if (onIsFreeFlowListener == null) {
            return
        }
        SiteApi.getInstance().doIsFreeFlow(mGStreamApp.getServerIdcId(), onIsFreeFlowListener)
    }

    /**
     * Sends Ctrl down, V down, V up, Ctrl up in that order, so Ctrl is held while V is pressed and
     * released.
     */
    fun doClickPaste() {
        if (!AnalogSendKeyHelper.getInstance().isInit) {
            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall())
        }
        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_ctrl), 1, true)
        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_V), 1, true)
        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_V), 1, false)
        AnalogSendKeyHelper.getInstance().sendKey(getstring(R.string.dl_keylabel_ctrl), 1, false)
    }

    /**
     * Deleting the whole length empties the same buffer in place.
     */
    private fun clearSbStartConnectInfoInfo() {
        mSbStartConnectInfo = mSbStartConnectInfo.delete(0, mSbStartConnectInfo.length)
    }

    /*获取分享数据*/
    private fun getShareData(): ShareData? {
        // Cached after the first call. The app's share data is used when set; otherwise defaults
        // come from resources with an empty icon and a fixed jump address.
        if (null != shareData) {
            return shareData
        }
        if (ConfigFromApp.SHARE_DATA == null) {
            shareData = ShareData()
            shareData!!.shareTitle = mActivity.getString(R.string.dl_default_share_title)
            shareData!!.shareDesc = mActivity.getString(R.string.dl_default_share_desc)
            shareData!!.shareIcon = ""
            shareData!!.jumpUrl = "https://www.share-site.example"
        } else {
            shareData = ConfigFromApp.SHARE_DATA
        }
        return shareData
    }
    /*callback*/

    override fun notifyNetworkDelay(packetDelay: Int) {
        // Half the reported packet delay is shown, e.g. 80 becomes 40.
        mIGamesView.setNetDelay(packetDelay / 2)
    }

    /**
     * Reached from the connection, from stageFailed and from the repair paths. It first logs the
     * end of the connection and the error, then returns if quitting. TERMINATE_TYPE 1 or 2 ends
     * the session with the stop dialog, and 5 ends it quietly while the recharge dialog is
     * showing. Otherwise it posts info, arms the deadline and chooses one of three paths: auto
     * repair, a final dialog for 301 and 2000, or a stop with reconnect.
     */
    override fun connectionTerminated(errorCode: Int) {
        GSLog.info("conn conn 回调链接断开方法： code =  $errorCode")

        // The first termination skips the multi-room update; every later one sets connect status
        // 2.
        if (mIsFirstTerminate) {
            mIsFirstTerminate = false
        } else {
            if (mGStreamApp.getMultiRoomBean() != null) {
                mGStreamApp.getMultiRoomBean().getMultiBean()?.setConnectStatus(2)
            }
        }
        mIGamesView.hideLoadingView()
        endTime = DateTimeUtil.getCurrentDate()
        val connectionInfo = ConnectionInfo(startTime, endTime, 0, 0, 0, 0, errorCode, 0)
        DLStreamLogTools.getInstance().sendConnectionInfo(connectionInfo)

        val connectionErrorInfo = ConnectionErrorInfo()
        connectionErrorInfo.setCurtime(DateTimeUtil.getCurrentDate())
        connectionErrorInfo.setErrcode(errorCode)
        DLStreamLogTools.getInstance().sendConnectionErrorInfo(connectionErrorInfo)

        if (isQuitting) {
            GSLog.info("conn conn 链接断开方法里 return isQuitting is true")
            return
        }
        // Any non-zero type is first passed to terminateService, before the type checks below.
        if (Constant.TERMINATE_TYPE != 0) {
            DLInteractiveApp.getInstance().terminateService(Constant.TERMINATE_TYPE)
        }
        if (Constant.TERMINATE_TYPE == 5) {
            if (DLInteractiveApp.getInstance().getRechargeDialog() != null && DLInteractiveApp.getInstance().getRechargeDialog().isShowing()) {
                GSLog.info("conn conn 链接断开方法里 return 最后一分钟推送")
                stopConnection(false)
                return
            }
        }

        if (Constant.TERMINATE_TYPE == 1 || Constant.TERMINATE_TYPE == 2) {
            GSLog.info("conn conn 链接断开方法里 return 体验完")
            mIGamesView.showStopUsingDlg("")
            stopConnection(false)
            return
        }

        // 102 posts network info; every other code posts exception info together with the
        // connected state.
        if (errorCode == 102) {
            BroadcastHelperLocal.doPostNetworkInfo(mGStreamApp, mActivity)
        } else {
            BroadcastHelperLocal.doPostExceptionInfo(errorCode, mGStreamApp, mActivity, isConnected())
        }
        // Armed only once per outage, because startReconnectTimer ignores calls while a timer
        // exists, so later terminations do not extend the deadline.
        startReconnectTimer()
        mCurrentErrorCode = errorCode

        // Repair needs a repairable code, no recent repair and user type 0. For example, 101
        // starts autoRepair and sets lastAutoRepair, and later 101s take the reconnect branch
        // until reconnectionCount reaches 3 and clears the flag.
        if (isNeedAutoRepairCode(errorCode) && !lastAutoRepair && ConstantData.DL_USER_TYPE == 0) {
            lastAutoRepair = true
            GSLog.info("conn conn 链接断开方法里,重连里3次去自动修复")
            autoRepair()
        } else if (errorCode == 301 || errorCode == 2000) {
            GSLog.info("conn conn 链接断开方法里,301,2000 stopConnetction 不重连")
            stopConnection(false)
            // displayedStopUsingDialog makes sure this dialog and the deadline dialog together
            // appear only once.
            if (!displayedStopUsingDialog && !mActivity.isFinishing) {
                displayedStopUsingDialog = true
                val title = mActivity.resources.getString(R.string.dl_conn_terminated_title)
                val exceptionMsg = NvExceptionMsgHelper.getExceptionMsg(errorCode)
                val errorCodeMsg = String.format(mStrErrorCodeFormat, errorCode)
                GSDialog.displayDialog(mActivity, title, exceptionMsg + errorCodeMsg, 0, true)
            }
        } else {
            reconnectionCount++
            if (reconnectionCount >= 3) {
                reconnectionCount = 0
                lastAutoRepair = false
            }
            GSLog.info("conn conn 链接断开方法里,stopConnection 去重连")
            stopConnection(true)
        }
    }

    /**
     * Shown only in develop mode.
     */
    override fun displayMessage(message: String?) {
        if (AppInfo.isDevelopMode()) {
            mIGamesView.showToast("" + message)
        }
    }

    /**
     * Every stage is appended as completed. Stage 1 also shows as starting and opens a new timing
     * window; stage 6 closes it and sends ConnectionInfo with error 0.
     */
    override fun onStage(stageName: String, hresult: Int, currStage: Int) {
        stageComplete(stageName)
        GSLog.info("-onStage-> stage = $stageName , stageIndex = $currStage ,hresult = $hresult")
        DlLiveChat.getInstance().updateConnectState(stageName, currStage)

        when (currStage) {
            1 -> {
                stageStarting(stageName)
                startTime = DateTimeUtil.getCurrentDate()
            }
            6 -> {
                endTime = DateTimeUtil.getCurrentDate()
                val connectionInfoEnd = ConnectionInfo(startTime, endTime, 0, 0, 0, 0, 0, 0)
                DLStreamLogTools.getInstance().sendConnectionInfo(connectionInfoEnd)
            }
            else -> {
            }
        }
    }

    /**
     * Tells the input and connection helpers, then clears the reconnect state and hides the
     * reconnect view; the metered check for AccelerateTools runs on the UI thread.
     */
    override fun connectionStarted() {
        mInputHelper?.connectionStarted()
        mConnectHelper?.connectionStarted()
        // Checked before cancelReconnect clears it: an existing deadline means this start ends an
        // outage, so the success toast and analysis event appear only after a reconnect.
        if (null != mReconnectTimer) {
            TrackUtil.doConnectAnalysis(true)
            mIGamesView.showToast(mActivity.getString(R.string.dl_connection_success), 3500)
        }
        cancelReconnect()
        mIGamesView.showReconnection(false)

        mActivity.runOnUiThread { AccelerateTools.getInstance().setIsMeter(CommonUtils.needAccelerate(mActivity)) }
    }

    /**
     * Appends the stage, plus a please-wait note for the mouse stage when a mouse port is set, or
     * for the input stage when it is not.
     */
    override fun stageComplete(stage: String?) {
        mSbStartConnectInfo.append(" [").append(stage).append("] ").append("\n")
        if (mGStreamApp.getMousePort() != 0) {
            if (stage!!.contains("mouse")) {
                mSbStartConnectInfo.append(mActivity.getString(R.string.dl_conn_please_wait))
            }
        } else {
            if (stage!!.contains("input")) {
                mSbStartConnectInfo.append(mActivity.getString(R.string.dl_conn_please_wait))
            }
        }
        mIGamesView.setStartConnectedInfo(mSbStartConnectInfo.toString())
    }

    /**
     * At most one update per second; AccelerateTools gets the raw rate before the UI thread work.
     */
    override fun notifyPacketLossRate(packetLossRate: Float) {
        if (System.currentTimeMillis() - mLastUpdateTimeStamp < 1000) {
            return
        }
        mLastUpdateTimeStamp = System.currentTimeMillis()
        AccelerateTools.getInstance().notifyLossRate(packetLossRate)
        mActivity.runOnUiThread {
            var lossRate = packetLossRate
            if (lossRate > 100f) {
                lossRate = 100f
            }
            if (lossRate > 10) {
                // The shown rate is capped at 100. Above 10, 1.5.toLong() truncates to 1, so each
                // such update adds 1 to highDelayTotalTime. The uncapped rate goes to the view as
                // the int.
                mQualityHelper?.run { highDelayTotalTime = highDelayTotalTime + 1.5.toLong() }
            }
            mIGamesView.refreshPacketLossRate("$lossRate%", packetLossRate.toInt())
        }
    }

    /**
     * Also refreshes the hardware latency read from MediaHelper.
     */
    override fun notifyRealFps(realFps: Int) {
        mActivity.runOnUiThread {
            val hwLatency = mMediaHelper!!.hwLatency.toInt()
            mIGamesView.refreshHwLatency("${hwLatency}ms", hwLatency)
            mIGamesView.refreshFps("" + realFps, realFps)
        }
    }

    override fun displayTransientMessage(message: String?) {
        mIGamesView.showToast(message)
    }

    override fun notifyMessage(messageId: Int, value: Int) {
        // A non-zero id is also shown in develop mode; the view gets every message.
        if (messageId != 0) displayMessage("notifyMessage: type: $messageId ,value$value")
        mIGamesView.notifyMessage(messageId, value)
    }

    override fun notifyMouseCursor(data: ByteArray?, hotX: Int, hotY: Int, width: Int, height: Int) {
        mCursorHelper?.notifyMouseCursor(data, hotX, hotY, width, height)
    }

    override fun leaveDesktop(reason: Int) {
        mOnGameViewLocalListener?.leaveDesktop()
    }

    override fun setMouseShow(isShow: Boolean) {
        mIGamesView.showMouseCursor(isShow)
    }

    override fun notifyHwLatency(hwLatency: Int) {
        mActivity.runOnUiThread { mIGamesView.refreshHwLatency("${hwLatency}ms", hwLatency) }
    }

    /**
     * The full loading view appears only for the first attempt (count 0) and only when
     * showStartLoading(false) has not suppressed it. The suppression lasts one call, because the
     * flag is reset here.
     */
    override fun stageStarting(stage: String?) {
        if (mCurrentReconnectCount == 0 && mShowStartLoading) {
            mIGamesView.showLoadingView()
        }
        mShowStartLoading = true
        mSbStartConnectInfo.append(" [").append(stage ?: "").append("] ")
        mSbStartConnectInfo.append("\n")
        mIGamesView.setStartConnectedInfo(mSbStartConnectInfo.toString())
    }

    /**
     * A finishing activity stops without reconnecting. Otherwise isReconnecting is cleared, so the
     * next posted attempt can run, and the failure is handled as a termination.
     */
    override fun stageFailed(stage: String?, errorCode: Int) {
        if (mActivity.isFinishing) {
            stopConnection(false)
            return
        }
        isReconnecting = false
        mIGamesView.hideLoadingView()
        GSLog.info("conn conn stageFailed connectionTerminated ： $errorCode")
        connectionTerminated(errorCode)
    }

    /**
     * Ignored once quitting has started.
     */
    override fun notifyDiscountPeriod(msg: String?) {
        if (isQuitting) {
            return
        }
        mIGamesView.notifyDiscountPeriod(msg)
    }

    override fun setClientId(clientId: Int) {
        DlLiveChat.getInstance().setClientId(clientId)
        DlLiveChat.getInstance().updateClientId(clientId)
    }

    /*live*******************************start*/
    override fun multiPTask(message: String) {
        GSLog.info("relay relay multiP receive : $message")
        DlLiveChat.getInstance().multiPTaskRes(message)
    }

    override fun reconnect() {
        // the live chat recovers relay rooms of cloud sessions (GStreamApp) only; a local session holds none
    }

    override fun notifyPoorNetworkConnection() {
        mIGamesView.setNetSpeedViewPoorNet()
        mQualityHelper?.notifyPoorNetworkConnection()
    }

    override fun requestIdr() {
        mConnectHelper?.conn?.requestIdr()
    }









    /*live*******************************end*/

    /**
     * 获取广告
     */
    fun doGetAds() {
        // Skipped for IS_ZSWK. The listener is built once; only a non-null bean shows the ad
        // dialog, and failures are ignored.
        if (ConstantData.IS_ZSWK) {
            return
        }
        if (null == mOnGetAdsListener) {
            mOnGetAdsListener = object : OnGetAdsListener {
                override fun onSuccess(adBean: AdBean?) {
                    if (adBean == null) {
                        return
                    }
                    mIGamesView.showAdDialog(adBean)
                }

                override fun onFail(showError: Boolean, errorMsg: String?) {
                }
            }
        }
        SiteApi.getInstance().doGetAds(mGStreamApp.getProductCode(), mOnGetAdsListener)
    }

    /**
     * 告知服务器pushstart 推流开始
     */
    private fun doNotifyPushStart() {
        // The listener is kept so releaseResouse can cancel the request by its tag.
        if (null == mPushStartListener) {
            mPushStartListener = DoNotifyPushStartListener()
        }
        SiteApi.getInstance().doPushStart(mGStreamApp.getUserName(), mPushStartListener)
    }

    /**
     * 重连超时计时
     */
    @Synchronized
    private fun startReconnectTimer() {
        // Arms one 120000 ms deadline unless one already exists or the stop dialog is showing.
        // When it fires, the connection stops without reconnecting, the failed analysis is
        // recorded, and the error dialog for mCurrentErrorCode is shown once.
        if (null == mReconnectTimer && !displayedStopUsingDialog) {
            GSLog.info("conn conn 重连倒计时")
            mReconnectTimer = Timer()
            mReconnectTimerTask = object : TimerTask() {
                override fun run() {
                    stopConnection(false)
                    TrackUtil.doConnectAnalysis(false)
                    if (!displayedStopUsingDialog && !mActivity.isFinishing) {
                        displayedStopUsingDialog = true
                        val title = mActivity.resources.getString(R.string.dl_conn_terminated_title)
                        val exceptionMsg = NvExceptionMsgHelper.getExceptionMsg(mCurrentErrorCode)
                        val errorCodeMsg = String.format(mStrErrorCodeFormat, mCurrentErrorCode)
                        GSDialog.displayDialog(mActivity, title, exceptionMsg + errorCodeMsg, 0, true)
                    }
                }
            }
            mReconnectTimer!!.schedule(mReconnectTimerTask, RECONNECTION_TIMEOUT)
        } else {
            GSLog.info("conn conn 重连倒计时 return " + mReconnectTimer + " , " + displayedStopUsingDialog)
        }
    }

    /**
     * 记录最后使用的虚拟按键
     */
    fun recordLastVKeyboard(productCode: String?, baseCustomGameboard: BaseCustomGameboardLocal?) {
        // Nothing is recorded without a cached last keyboard or a board.
        val keyboardInfoLast = GSCache.getLastUsedKeyboard(productCode)
        GSLog.info("vkvkvk getLastUsed keyboardType: " + if (keyboardInfoLast == null) "null" else keyboardInfoLast!!.keyboard_type.toString())
        if (keyboardInfoLast == null) {
            return
        }
        if (baseCustomGameboard == null) {
            return
        }
        // Only types 0 and 3 are refreshed. The keys of the board being edited are stored with the
        // longer content side as width and the shorter as height, e.g. 1080×2340 is saved as
        // 2340×1080.
        if (keyboardInfoLast!!.keyboard_type == 0
                || keyboardInfoLast!!.keyboard_type == 3) {
            val keysInfoLast = baseCustomGameboard.getShowKeyboard(baseCustomGameboard.getCurEditKeyboardType())
            if (keysInfoLast != null) {
                keysInfoLast.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT))
                keysInfoLast.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT))
                GSCache.addLastUsedKeyboard(keyboardInfoLast, keysInfoLast)
            }
        }
    }

    fun showStartLoading(showStartLoading: Boolean) {
        mShowStartLoading = showStartLoading
    }

    /**
     * 关闭当前页面可能存在的对话框
     */
    private fun closeAllDialogs() {
        // Closes the shared GSDialog dialogs and whichever of the quit and config-keyboard dialogs
        // is showing.
        GSDialog.closeDialogs()
        if (mQuitSessionDialog != null) {
            if (mQuitSessionDialog!!.isShowing) {
                mQuitSessionDialog!!.dismiss()
            }
        }
        if (mConfigKeyboardDialog != null) {
            if (mConfigKeyboardDialog!!.isShowing) {
                mConfigKeyboardDialog!!.dismiss()
            }
        }
    }

    /**
     * 退出体验
     */
    private fun quitSession() {
        // The dialog is created once and shown only when not already showing and a connection
        // exists, together with its current average latency.
        if (null == mQuitSessionDialog) {
            mQuitSessionDialog = QuitSessionDialogLocal(mActivity)
        }
        TrackUtil.trackLogout("2")
        if (!mQuitSessionDialog!!.isShowing && mConnectHelper != null && mConnectHelper!!.conn != null) {
            mQuitSessionDialog!!.showQuitSessionDialog(mGStreamApp, mConnectHelper!!.conn.averageNetworkLatency)
        }
    }

    private fun showConfigKeyboardDialog() {
        // Requires a keyboard in the game account info. The dialog and its confirm action are
        // created once; confirm starts that keyboard and closes the dialog only while the activity
        // is still usable.
        if (mGStreamApp.getGameAccountInfo() == null || TextUtils.isEmpty(mGStreamApp.getGameAccountInfo().keyboard)) {
            return
        }
        if (mConfigKeyboardDialog == null) {
            mConfigKeyboardDialog = PromptDialog(mActivity)
            mConfigKeyboardDialog!!.showCancelButton(true)
            mConfigKeyboardDialog!!.setConfirmListener {
                VKeyboardHelperLocal.getInstance().startAppointKeyboard(7, mGStreamApp.getGameAccountInfo().keyboard, "6", mIGamesView, false)
                if (ActivityUtil.isActivityAvailable(mActivity)) {
                    mConfigKeyboardDialog!!.dismissWithAnimation()
                }
            }
        }
        mConfigKeyboardDialog!!.setContentText(mActivity.getString(R.string.dl_switch_config_keyboard_tip))
        mConfigKeyboardDialog!!.show()
        mConfigKeyboardDialog!!.showCancelButton(true)
        mConfigKeyboardDialog!!.setNoTitle()
    }

    /**
     * 自动修复
     */
    private fun autoRepair() {
        // Skips when there is no error code, the activity is finishing or the stop dialog is
        // showing. Otherwise it records the repair time, stops without reconnecting, asks the
        // server to repair for mCurrentErrorCode, posts exception info 902 and arms an 8 s timer.
        // A successful answer reconnects. A failing answer with a non-zero code, or no answer
        // within 8 s, goes back into connectionTerminated.
        if (mCurrentErrorCode == 0 || mActivity.isFinishing || displayedStopUsingDialog) {
            return
        }
        // Too soon after the last attempt, it runs again later. For example, an attempt 3000 ms
        // ago gives 3000 < 4999, so autoRepair is posted again after 5000 ms.
        if (System.currentTimeMillis() - mEstablishConnectionTime < ESTABLISH_CONNECTION_TIME_INTERVAL - 1) {
            HandlerHelper.getInstance().postDelayed(doAutoRepairRunnable, ESTABLISH_CONNECTION_TIME_INTERVAL)
            return
        }
        SPControllerLocal.getInstance().setLongValue("key_auto_repair_time", System.currentTimeMillis())
        stopConnection(false)
        isAutoRepairReplyed = false
        mAutoRepairTimer = Timer(true)
        mAutoRepairTimerTask = object : TimerTask() {
            override fun run() {
                cancelAutoRepairTimer()
                if (null != mRepairServerListener) {
                    SiteApi.getInstance().cancelRequestByTag(mRepairServerListener!!.toString())
                    mRepairServerListener = null
                }
                // With no answer in time, the request is cancelled and the old code is handled as
                // a new termination.
                if (!isAutoRepairReplyed) {
                    GSLog.info("conn conn autoRepair0 connectionTerminated ： $mCurrentErrorCode")
                    connectionTerminated(mCurrentErrorCode)
                }
            }
        }
        mAutoRepairTimer!!.schedule(mAutoRepairTimerTask, 8000L)

        // Built once and reused; the timeout above nulls it, so the next repair gets a fresh
        // listener.
        if (mRepairServerListener == null) {
            mRepairServerListener = OnRepairServerListener { success, res, errMsg, errCode ->
                cancelAutoRepairTimer()
                isAutoRepairReplyed = true
                if (mActivity.isFinishing) {
                    return@OnRepairServerListener
                }
                // Success reconnects with an emptied stage text. A failure with code 0 does
                // nothing more here, and the timer has already been cancelled.
                if (success && res.isSuccess()) {
                    GSLog.info("conn conn 重连成功 底层startConnection")
                    startConnection(true)
                } else {
                    if (errCode != 0) {
                        GSLog.info("conn conn autoRepair1 connectionTerminated ： $errCode")
                        connectionTerminated(errCode)
                    }
                }
            }
        }
        SiteApi.getInstance().repairServer(mGStreamApp.getCid(), mCurrentErrorCode, mRepairServerListener)
        BroadcastHelperLocal.doPostExceptionInfo(902, mGStreamApp, mActivity, isConnected())
    }

    /**
     * 断开连接
     *
     * @param isReconnect 是否重连
     */
    @Synchronized
    fun stopConnection(isReconnect: Boolean) {
        // While the stop dialog is showing, only the flags are cleared and the connection is
        // stopped; no reconnect is ever posted.
        if (displayedStopUsingDialog) {
            GSLog.info("conn conn stopConnection里，因显示着dialog return to 底层stop")
            connected = false
            connecting = false
            isReconnecting = false
            mConnectHelper?.conn?.stop(isReconnect)
            return
        }
        isNeedReConnect = isReconnect
        // With a live or pending connection, it clears the flags and stops the connection first,
        // then decides about reconnecting.
        if (connecting || connected) {
            connected = false
            connecting = false
            isReconnecting = false
            GSLog.info("conn conn stopConnection里，连接中先底层stop connecting = $connecting, connected = $connected, isNeedReconnect = $isReconnect")
            mConnectHelper?.conn?.stop(isReconnect)

            if (isNeedReConnect) {
                GSLog.info("conn conn stopConnection里，计算大于4.5s才去重连0 ")
                // An attempt is posted only if at least 4500 ms have passed since the last one.
                // For example, 3000 ms after an attempt, no new attempt is posted by this call.
                if (System.currentTimeMillis() - mEstablishConnectionTime >= ESTABLISH_CONNECTION_TIME_INTERVAL - 500) {
                    GSLog.info("conn conn stopConnection里，计算大于4.5s才去重连1 ")
                    HandlerHelper.getInstance().post(doConnectionRunnable)
                }
            }
            // Lock-state syncing is turned off either way. A full stop also disables capture,
            // destroys input and clears the window flags; a reconnect only resets the controller.
            if (null != mInputHelper) {
                mInputHelper!!.setIsSyncNumLockOn(false)
                mInputHelper!!.setIsSyncCapsLockOn(false)
                if (!isReconnect) {
                    mInputHelper!!.disableCapture()
                    mInputHelper!!.destroy()
                    mInputHelper!!.resetController()
                    mWindowHelper?.clearWindowFlags()
                } else {
                    mInputHelper!!.resetController()
                }
            }
        } else {
            // With nothing connected, a reconnect request posts an attempt at once without the
            // 4500 ms check; otherwise the connection object is still told to stop.
            if (isReconnect) {
                GSLog.info("conn conn stopConnection里去重连")
                HandlerHelper.getInstance().post(doConnectionRunnable)
            } else {
                mConnectHelper?.conn?.stop(false)
            }
        }
    }

    /**
     * 连接处理
     */
    fun startConnection(clearStartConnectInfo: Boolean) {
        /*NVStream 开始连接*/
        if (mConnectHelper != null) {
            // The repair path passes true, which empties the stage text before connecting.
            if (clearStartConnectInfo) {
                clearSbStartConnectInfoInfo()
            }
            mConnectHelper!!.setLoadingFinish(false)
            connecting = true
            val conn = mConnectHelper!!.conn
            val audioRenderer = mMediaHelper!!.getAudioRenderer(mGamesListener)
            val videoDecoder = mMediaHelper!!.getVideoDecoder()
            // Unlike doConnectionRunnable, this does not set isReconnecting, so a later reconnect
            // attempt is not blocked by this start.
            conn.start(audioRenderer, videoDecoder)
        }
    }

    /**
     * Clears everything tied to an outage: the deadline, the repair timer, the pending attempt and
     * repair runnables, and the attempt count. The fields are nulled so startReconnectTimer can
     * arm a new deadline.
     */
    private fun cancelReconnect() {
        GSLog.info("conn conn 取消重连倒计时")
        if (null != mReconnectTimer) {
            mReconnectTimer!!.cancel()
            mReconnectTimer = null
        }
        if (null != mReconnectTimerTask) {
            mReconnectTimerTask!!.cancel()
            mReconnectTimerTask = null
        }
        mCurrentReconnectCount = 0
        cancelAutoRepairTimer()
        HandlerHelper.getInstance().removeCallbacks(doConnectionRunnable)
        HandlerHelper.getInstance().removeCallbacks(doAutoRepairRunnable)
    }

    /**
     * 取消自动修复计时
     */
    private fun cancelAutoRepairTimer() {
        // Stops the repair timeout and drops the references; this runs when the answer arrives,
        // when the timeout fires and from cancelReconnect.
        if (null != mAutoRepairTimer) {
            mAutoRepairTimer!!.cancel()
            mAutoRepairTimer = null
        }
        if (null != mAutoRepairTimerTask) {
            mAutoRepairTimerTask!!.cancel()
            mAutoRepairTimerTask = null
        }
    }

    /**
     * The capture timer stops on every call, but the rest runs only once. isQuitting is set before
     * cancelReconnect and stopConnection, so any termination they cause returns early in
     * connectionTerminated. Global keyboard and terminate flags are reset, pending repair and
     * push-start requests are cancelled by tag, and helpers, dialogs and the stream log are
     * released.
     */
    fun releaseResouse() {
        if (null != mTimer) {
            mTimer!!.cancel()
            mTimer = null
        }
        isNeedReConnect = false
        if (isQuitting) {
            return
        }
        AccelerateTools.getInstance().release()
        EventBus.getDefault().post(stopCycle);
        Constant.DL_VIRTUAL_KEYBOARD_EDIT = false
        Constant.DL_SKILL_CIRCLE_CREATEING = false
        com.lornelia.gamestream.core.constant.ConstantData.IS_HAVE_GAME_ACCOUNT = false
        Constant.TERMINATE_TYPE = 0
        isQuitting = true
        cancelReconnect()
        stopConnection(false)
        mQualityHelper?.saveQualityDelayTime(false)
        if (mRepairServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mRepairServerListener!!.toString())
            mRepairServerListener = null
        }
        if (mPushStartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mPushStartListener!!.toString())
            mPushStartListener = null
        }
        mIGamesView.closeSettingMenu()
        ComboSendHelper.release()
        AnalogSendKeyHelper.getInstance().release()
        VKeyboardHelperLocal.getInstance().destroy()
        Constant.SOFT_KEYBOARD_TYPE = 0
        BroadcastHelperLocal.sendCloseGameSdkBroadcast(mGStreamApp, mActivity)
        closeAllDialogs()
        DLStreamLogTools.getInstance().destroy()
    }

    /**
     * True when the next small-tilt sample should become the new reference angle.
     */
    var isFrist = true

    /**
     * 主动触发模拟键盘点击事件
     */
    private fun initGyroscopeGradientListener() {
        // Turns tilt into presses of the two keys named in the sensor config. Nothing happens
        // without a config or with either key name empty. While a sensor key is pressed, sampling
        // restarts and no key is sent.
        GyroscopeManager.getInstance().setOnGyroscopeAngleListener(object : GyroscopeManager.OnGyroscopeAngleListener {
            override fun sensorKeyboardCallBack(angle: Double, isLeft: Boolean, thresholdValueAngle: Int, sensorMode: Int) {
                if (mGStreamApp.getSensorConfigBean() == null) return
                if (Constant.isSensorKeyPress) {
                    isFrist = true
                    return
                }
                val keyModelLeft = mGStreamApp.getSensorConfigBean().getKey_model_left()
                val keyModelRight = mGStreamApp.getSensorConfigBean().getKey_model_right()
                if (TextUtils.isEmpty(keyModelLeft) || TextUtils.isEmpty(keyModelRight)) return
                val keyCode: Int
                val keyCode1: Int
                // Mode 5 puts the left key first; every other mode swaps the pair.
                if (sensorMode == 5) {
                    keyCode = KeyCodeUtil.getKeyCode(keyModelLeft).toInt()
                    keyCode1 = KeyCodeUtil.getKeyCode(keyModelRight).toInt()
                } else {
                    keyCode = KeyCodeUtil.getKeyCode(keyModelRight).toInt()
                    keyCode1 = KeyCodeUtil.getKeyCode(keyModelLeft).toInt()
                }
                // While the virtual keyboard is being edited, both keys are released.
                if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    isFrist = true
                    mVirtualKeyboardCall?.onKey(keyCode, false)
                    mVirtualKeyboardCall?.onKey(keyCode1, false)
                } else {
                    // Past the threshold, the tilt side holds one key and releases the other.
                    if (Math.abs(angle) > thresholdValueAngle) {
                        isFrist = true
                        if (isLeft) {
                            mVirtualKeyboardCall?.onKey(keyCode, true)
                            mVirtualKeyboardCall?.onKey(keyCode1, false)
                        } else {
                            mVirtualKeyboardCall?.onKey(keyCode, false)
                            mVirtualKeyboardCall?.onKey(keyCode1, true)
                        }
                    } else {
                        // Within the threshold, the angle is compared with the previous sample
                        // once more than mMsLimit ms have passed. A change within ±mAngleLimit
                        // releases both keys; otherwise the direction of change picks the key. For
                        // example, with isLeft, old 5.0 and new 4.0, a − b = 1.0 > 0.7, so keyCode
                        // is released and keyCode1 pressed.
                        if (isFrist) {
                            isFrist = false
                            mOldY = angle
                            mOldMs = System.currentTimeMillis()
                        }
                        if (System.currentTimeMillis() - mOldMs > mMsLimit) {
                            mNewY = angle
                            var a = Math.abs(mOldY)
                            var b = Math.abs(mNewY)
                            if (isLeft) {
                                if (-mAngleLimit <= a - b && a - b <= mAngleLimit) {
                                    mVirtualKeyboardCall?.onKey(keyCode, false)
                                    mVirtualKeyboardCall?.onKey(keyCode1, false)
                                } else if (Math.abs(mOldY) - Math.abs(mNewY) > mAngleLimit) {
                                    mVirtualKeyboardCall?.onKey(keyCode, false)
                                    mVirtualKeyboardCall?.onKey(keyCode1, true)
                                } else {
                                    mVirtualKeyboardCall?.onKey(keyCode, true)
                                    mVirtualKeyboardCall?.onKey(keyCode1, false)
                                }
                            } else {
                                if (-mAngleLimit <= a - b && a - b <= mAngleLimit) {
                                    mVirtualKeyboardCall?.onKey(keyCode, false)
                                    mVirtualKeyboardCall?.onKey(keyCode1, false)
                                } else if (Math.abs(mOldY) - Math.abs(mNewY) > mAngleLimit) {
                                    mVirtualKeyboardCall?.onKey(keyCode, true)
                                    mVirtualKeyboardCall?.onKey(keyCode1, false)
                                } else {
                                    mVirtualKeyboardCall?.onKey(keyCode, false)
                                    mVirtualKeyboardCall?.onKey(keyCode1, true)
                                }
                            }
                            mOldY = mNewY;
                            mOldMs = System.currentTimeMillis()
                        }
                    }
                }
            }
        })
    }

    private fun doGetRechargeCloseState() {
    }

    /**
     * 判断是否需要自动修复
     */
    private fun isNeedAutoRepairCode(errorCode: Int): Boolean {
        // Codes that can start an auto repair in connectionTerminated; 301 and 2000 are not among
        // them and end the session instead.
        return (errorCode == 101
                || errorCode == 102
                || errorCode == 103
                || errorCode == 107
                || errorCode == 703
                || errorCode == 201)
    }


}
