package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.CursorHelper
import com.evvovia.gamestream.core.binding.helper.GyroscopeManager
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GSLog
import com.evvovia.gamestream.core.utils.GtlLogManager
import com.evvovia.gamestream.core.widget.streamview.StreamView

open class GameViewLocal(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    lateinit var mActivity: Activity
    private var mConnectHelper: ConnectionHelper? = null
    private var mCursorHelper: CursorHelper? = null
    lateinit var mGStreamAppLocal: GStreamAppLocal
    lateinit var mGameViewSubLocal: GameViewSubLocal
    var mInputHelper: InputHelper? = null
    var mMediaHelper: MediaHelper? = null
    lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    lateinit var mPresenter: GameViewPLocal
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    private lateinit var mStreamView: StreamView
    private var mWebSocketHandle: WebSocketHandle? = null

    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null

    lateinit var mCustomGameboard: BaseCustomGameboardLocal
        internal set
    private var mIsNeedShowMenu: Boolean? = null

    private val TAG: String

    private fun updateAboutView() {
        if (ConstantData.DL_IS_SMALL_SCREEN) {
            mNetworkSpeedView.visibility = View.GONE
            mIsNeedShowMenu = false
            enableMonitorView(false)
            mSettingMenu.closeMenu(true)
        } else if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE == 3) {
            mNetworkSpeedView.visibility = View.GONE
            mIsNeedShowMenu = false
        } else {
            mNetworkSpeedView.visibility = View.VISIBLE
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
        if (::mCustomGameboard.isInitialized) {
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , ${mCustomGameboard.isHaveShowKeyboard()}")
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        //多点模式隐藏触摸
                        mCustomGameboard.hideMultiPKeyboard()
                    } else {
                        //触摸模式且屏幕大尺寸恢复触摸
                        mCustomGameboard.restoreMultiPKeyboard()
                    }
                }
                2 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        //多点模式隐藏触摸
                        mCustomGameboard.hideMultiPKeyboard()
                    } else {
                        //触摸模式且屏幕大尺寸恢复触摸
                        if (mCustomGameboard.isHaveShowKeyboard()) {
                            //当已经初始化过多点键盘并显示后直接重置内容到显示状态
                            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard.restoreMultiPKeyboard()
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
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    fun handlerTouchEvent(event: MotionEvent): Boolean {
        if (hideKeyboardSendView()) {
            return true
        }
        return mStreamView.handlerTouchEvent(event, true)
    }

    override fun preRefresh(code: Int) {

    }

    fun hideKeyboardSendView(): Boolean {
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
        return (event.source and InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && mInputHelper?.onMyGenericMotion(event) ?: false
    }

    open fun releaseResourse() {
        GtlLogManager.getInstance().stopAllLogging()
        Log.e(TAG, "开始执行真正的资源释放...")

        post {
            mLiveBroadcastSendView?.let {
                val rootView = mActivity.window.decorView as ViewGroup
                rootView.removeView(it)
                SoftKeyboardUtil().softKeyboardChangeRelease(rootView)
                GSLog.info("${getTAG()} releaseResourse softKeyboardChangeRelease")
            }
        }

        EventBus.getDefault().unregister(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        GyroscopeManager.getInstance().unregister(mActivity)
        XToastUtil.getInstance().cancelToast()
        //清空所有未执行的延时消息
        HandlerHelper.getInstance().removeCallbacksAndMessages(null)
        val productCode = mGStreamAppLocal.productCode
        mPresenter.recordLastVKeyboard(productCode, mCustomGameboard)
        if (mWebSocketHandle != null) {
            mWebSocketHandle!!.webSocketClientWrapper.webSocketHandleStub.removeObserver(getTAG())
            mWebSocketHandle!!.disConnect()
        }
        if (::mStreamView.isInitialized) {
            mStreamView.release()
        }
        mGameViewSubLocal.closeDialogs()

        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
        mPresenter.releaseResouse()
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
        if (mGStreamAppLocal == null) return
        if (mGStreamAppLocal.sensorConfigBean == null) return
        var sensorMode = 1
        //若支持体感，才有模式设置之说
        if (mGStreamAppLocal.sensorConfigBean?.is_somatosensory == "1") {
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
        GyroscopeManager.getInstance().setSensorMode(sensorMode)
        SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", sensorMode)
    }

    companion object {
        private var mPreIsSmallScreen = false

        @JvmStatic
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            com.lornelia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            com.lornelia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            com.lornelia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            GSLog.info("vkvkvk setSize postEvent")
            EventBus.getDefault().post(ResetFrameSizeEvent(width, height, isSmallScreen))

            mPreIsSmallScreen = isSmallScreen
        }
    }
}
