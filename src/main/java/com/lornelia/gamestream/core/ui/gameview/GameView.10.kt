package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper
import com.lornelia.gamestream.core.binding.helper.CursorHelper
import com.lornelia.gamestream.core.binding.helper.GyroscopeManager
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard

// This file is one excerpt of the GameView class. This part covers key and touch
// event handling, releasing resources and helpers, sensor mode setup, and the
// size setter in the companion. Members used here that are declared in other parts:
// protected val TAG: String
// private fun showLiveFolatView()
// fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean)
// fun enableMonitorView(enable: Boolean)
// fun showCustomGameboard(entryType: Int, keyboardInfo: KeyboardInfo, keysInfo: KeysInfo, openFrom: String, firstAppoint: Boolean)
open class GameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    internal lateinit var mPresenter: GameViewP
    internal lateinit var mGameViewSub: GameViewSub
    internal lateinit var mActivity: Activity
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    internal lateinit var mCustomGameboard: BaseCustomGameboard
    private lateinit var mStreamView: StreamView
    private lateinit var mSettingMenu: FloatMenuLayout
    private var mConnectHelper: ConnectionHelper? = null
    private var mMediaHelper: MediaHelper? = null
    private var mCursorHelper: CursorHelper? = null
    private var mInputHelper: InputHelper? = null
    internal lateinit var mGStreamApp: GStreamApp
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null

    private var mIsNeedShowMenu: Boolean? = null

    private var mWebSocketHandle: WebSocketHandle? = null


    private fun updateAboutView() {

        if (ConstantData.DL_IS_SMALL_SCREEN) {
            mNetworkSpeedView.visibility = View.GONE
            mIsNeedShowMenu = false
            enableMonitorView(false)
            mSettingMenu.closeMenu(true)
        } else {
            if (ConstantData.DL_USER_TYPE == 2 &&
                    ConstantData.DL_CONTROL_TYPE == 3) {
                mNetworkSpeedView.visibility = View.GONE

                mIsNeedShowMenu = false

            } else {
                mNetworkSpeedView.visibility = View.VISIBLE

                mIsNeedShowMenu = true

            }
        }

        showLiveFolatView()
        setMouseMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false)

        if (this::mCustomGameboard.isInitialized) {
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , ${mCustomGameboard.isHaveShowKeyboard}")
            // Restore or hide the multi-player keyboard depending on user type and control type
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.hideMultiPKeyboard()
                    } else {
                        mCustomGameboard.restoreMultiPKeyboard()
                    }
                }
                2 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.hideMultiPKeyboard()
                    } else {
                        if (mCustomGameboard.isHaveShowKeyboard) {
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard.restoreMultiPKeyboard()
                        } else {
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk showMultiPkeyboard")
                            showCustomGameboard(7, VKeyboardHelper.getDefOfficalHandKeyboardInfo(), VKeyboardHelper.getDefOfficalHandKeysInfo(), "5", true)
                        }
                    }
                }
            }
        }
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    fun handlerTouchEvent(event: MotionEvent): Boolean {
        if (hideKeyboardSendView()) {
            return true
        }
        return mStreamView.handlerTouchEvent(event, true)
    }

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

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (hideKeyboardSendView()) {
            return true
        }
        val inputHelper = mInputHelper ?: return super.onKeyDown(keyCode, event)
        return inputHelper.onKeyDown(event) || super.onKeyDown(keyCode, event)
    }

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

        if (this::mStreamView.isInitialized) {
            mStreamView.release()
        }
        mGameViewSub.closeDialogs()
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false

        mPresenter.releaseResouse()
        releaseHelpers()
    }

    private fun releaseHelpers() {
        mCursorHelper?.release()
        mInputHelper?.release()
        mConnectHelper?.release()
        mMediaHelper?.release()
    }

    private fun initSensorMode() {
        Constant.isSensorKeyPress = false
        Tool.setGameStreampApp(mGStreamApp)
        setSensorModel(mGStreamApp)
    }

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

    companion object {
        private var mPreIsSmallScreen : Boolean = false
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
            mPreIsSmallScreen = isSmallScreen
        }
    }
}
