package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.ViewUtils
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.evvovia.base.components.AppInfo
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GSLog

open class GameViewLocal(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback,
    BackgroundDataObserver {
    private var attemptedConnection = false
    private var surfaceCreated = false
    private val mGamesListener: GamesListener = GamesListener()
    private lateinit var mLLReconnection: LinearLayout
    private var mConnectHelper: ConnectionHelper? = null
    private var mRootFrameLayout: FrameLayout? = null
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mTvStartConectInfo: TextView
    private lateinit var mMouseModeLayer: MouseModeLayer
    private var mIsWordkeyboardShowing = false
    internal lateinit var mCustomGameboard: BaseCustomGameboardLocal
    private var mIsCustomkeyboardShowing = false
    private lateinit var mIvMouseCursor: ImageView
    internal var mMonitorView: MonitorView? = null
    internal lateinit var mActivity: Activity

    internal var mWindowHelper: WindowHelper? = null
    internal var mInputHelper: InputHelper? = null
    internal var mMediaHelper: MediaHelper? = null
    internal lateinit var mPresenter: GameViewPLocal
    internal lateinit var mGStreamAppLocal: GStreamAppLocal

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
        mNetworkSpeedView.setPoorNetworkConnect()
    }

    override fun setStartConnectedInfo(info: String) {
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(info)) {
            post {
                mTvStartConectInfo.text = info
            }
        }
    }

    override fun showMouseModeLayer() {
        mMouseModeLayer.visibility = VISIBLE
    }

    override fun showCustomGameboard(
        entryType: Int,
        keyboardInfo: KeyboardInfo?,
        keysInfo: KeysInfo?,
        openFrom: String,
        firstAppoint: Boolean
    ) {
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
        mCustomGameboard.exit()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true
        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type}")
        mCustomGameboard.setTypeAndItem(
            entryType,
            keyboardInfo,
            keysInfo,
            keyboardInfo?.keyboard_type ?: 0
        )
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
        mCustomGameboard.setCustomGameVisible(View.VISIBLE)
        //配置用户名
        mCustomGameboard.setUserName(Constant.dlUserName)
        //配置仅在游戏配置面板显示的游戏信息
        var showConfigTitle = false
        mGStreamAppLocal.gameAccountInfo?.let {
            if (!TextUtils.isEmpty(it.keyboard)) {
                showConfigTitle = "0" != it.keyboard
            }
        }
        mCustomGameboard.setConfigTitleVisible(showConfigTitle)
        var isGuideCourse = false
        val gameTeachUrls = mGStreamAppLocal.gameTeachUrls
        if (gameTeachUrls != null && gameTeachUrls.isNotEmpty()) {
            isGuideCourse = true
        }
        mCustomGameboard.setConfigGameTech(isGuideCourse, mGStreamAppLocal.gameTeachTitle)
        //配置虚拟键盘回调
        mCustomGameboard.setVirtualKeyboardCall(mPresenter.getVirtualKeyboardCall())
        //配置仅在自定义面板显示的功能
        mCustomGameboard.setOnShowFunctionListener(object :
            BaseCustomGameboardLocal.OnShowFunctionListener {

            override fun switchKeyboard() {
                showMainKeyboardView()
            }

            override fun dismissWordkeyboard() {
                if (mIsWordkeyboardShowing) {
                    hideWordKeyboard()
                }
            }

            override fun customKeyboardExit() {
                GSCache.removeLastUsedKeyboard(mGStreamAppLocal.productCode)
                mIsCustomkeyboardShowing = false
                ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
                if (mInputHelper != null) {
                    mInputHelper!!.removeVirtualJoyStick()
                }
                if (!ConstantData.IS_TOUCH_MODE && this@GameViewLocal::mIvMouseCursor.isInitialized && mIvMouseCursor.visibility != View.VISIBLE) {
                    mIvMouseCursor.visibility = View.VISIBLE
                }
            }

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
        mCustomGameboard.loadKeyboard(firstAppoint, openFrom)
        keyboardInfo?.let {
            when (keyboardInfo.keyboard_type) {
                2, 3 -> {
                    mInputHelper?.addVirtualJoyStick(false)
                }
            }
        }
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
                mPresenter.setConnecting(true)
            }
        }
    }
}
