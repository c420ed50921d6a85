package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.evvovia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer
import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.GSCache
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard

class GameView(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback,
        BackgroundDataObserver {
    lateinit var mActivity: Activity
    lateinit var mPresenter: GameViewP
    lateinit var mCustomGameboard: BaseCustomGameboard
    private lateinit var mMouseModeLayer: MouseModeLayer
    private var mRootFrameLayout: FrameLayout? = null
    lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mTvStartConectInfo: TextView
    lateinit var mGStreamApp: GStreamApp
    var mInputHelper: InputHelper? = null
    var mWindowHelper: WindowHelper? = null
    var mMediaHelper: MediaHelper? = null
    private var mConnectHelper: ConnectionHelper? = null

    private var mIsCustomkeyboardShowing = false

    private var mIsWordkeyboardShowing = false
    private var attemptedConnection = false
    private var surfaceCreated = false
    private var mIvMouseCursor: ImageView? = null

    var mMonitorView: MonitorView? = null

    private val mGamesListener = object :
        GamesListener(mPresenter, mNetworkSpeedView) {
        override fun mouseModeSwitch(enable: Boolean) {
            mInputHelper?.mouseModeSwitch(enable)
        }

        override fun mouseModeClose() {
            mInputHelper?.mouseModeClose()
        }

        override fun getGameView(): View {
            return this@GameView
        }

        override fun isSHowCustomKeyboard(): Boolean {
            return mIsCustomkeyboardShowing
        }

        override fun onInputEvent(grabbedInput: Boolean) {
            if (mGStreamApp.isMouseMode) {
                setMouseCursorShow(mInputHelper?.shouldShowConfinePointerTip() == true)
            } else {
                setMouseCursorShow(!grabbedInput && !ConstantData.IS_TOUCH_MODE && !mIsCustomkeyboardShowing)
            }
        }

        override fun isShowCustomKeyboard(): Boolean {
            return mIsCustomkeyboardShowing
        }

        override fun setStartConnectedInfo(type: Int, info: String) {
            setStartConnectedInfo(info)
            if (type == 4) {
                this@GameView.post {
                    mNetworkSpeedView.visibility = VISIBLE
                }
            }
        }
    }

    init {
        FrameLayout.inflate(context, R.layout.layout_games_stream, this)
        findViewById<SurfaceView>(R.id.surfaceView).holder.addCallback(this)
    }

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
        mNetworkSpeedView.setPoorNetworkConnect()
    }

    override fun setStartConnectedInfo(info: String?) {
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(info)) {
            this@GameView.post {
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
        mCustomGameboard.exit()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true
        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type ?: "null"}")
        mCustomGameboard.setTypeAndItem(entryType, keyboardInfo, keysInfo, keyboardInfo?.keyboard_type ?: 0)
        if (Constant.isHasKeyboard) {
            startCursorAnim()
            Constant.isHasKeyboard = false
        }
        val putKeyboard = keyboardInfo?: KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName)
        val putKey = keysInfo?: KeysInfo("", ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT), ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT))
        mPresenter.putLastKeyboard(putKeyboard, putKey, keyboardInfo?.keyboard_type ?: 0)
        mCustomGameboard.setCustomGameVisible(VISIBLE)
        mCustomGameboard.setUserName(Constant.dlUserName)
        val haveKeyboard = mGStreamApp.gameAccountInfo?.keyboard
        val hasKeyboard = !TextUtils.isEmpty(haveKeyboard) && "0" != haveKeyboard
        mCustomGameboard.setConfigTitleVisible(hasKeyboard)
        val haveGameTeach = !mGStreamApp.gameTeachUrls.isNullOrEmpty()
        mCustomGameboard.setConfigGameTech(haveGameTeach, mGStreamApp.gameTeachTitle)

        mCustomGameboard.setVirtualKeyboardCall(mPresenter.virtualKeyboardCall)
        mCustomGameboard.setOnShowFunctionListener(object : BaseCustomGameboard.OnShowFunctionListener {
            override fun switchKeyboard() {
                showMainKeyboardView()
            }

            override fun dismissWordkeyboard() {
                if (mIsWordkeyboardShowing) {
                    hideWordKeyboard()
                }
            }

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
        mCustomGameboard.loadKeyboard(firstAppoint, openFrom)
        if (keyboardInfo != null && (keyboardInfo.keyboard_type == 2 || keyboardInfo.keyboard_type == 3)) {
            mInputHelper?.addVirtualJoyStick(false)
        }
        if (entryType == 5 || entryType == 6) {
            cancelCursorAnim()
        }
    }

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
            mPresenter.setConnecting(true)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        GSLog.info("----> surfaceDestroyed")
        if (!surfaceCreated) {
            throw IllegalStateException("Surface destroyed before creation!")
        } else if (attemptedConnection) {
            mMediaHelper?.videoDecoder?.prepareForStop()
            if (mPresenter.isConnected) {
                mPresenter.stopConnection(false)
            }
        }
        this.attemptedConnection = false
    }
}
