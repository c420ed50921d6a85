package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.helper.ViewDragHelper
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView

open class GameView(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    private var mContentView: View? = null
    private lateinit var mActivity: Activity
    internal lateinit var mGStreamApp: GStreamApp
    private var mClickLimitValue = 0 // 拖拽与点击判定的临界值
    private lateinit var mGameViewSub: GameViewSub
    private var mIsLeftMouseMode = false
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mRadioMessageView: RadioMessageLayout
    internal var mMonitorView: MonitorView? = null // 网络监控
    private lateinit var mStreamView: StreamView
    private var mLeftMouseTipsNum = 0; // 左手模式toast提示次数
    private lateinit var mMouseModeLayer: MouseModeLayer
    private lateinit var mMouseModeLayerZSWK: DLGuideLayout
    private lateinit var mVSMouseModeLayerZSWK: ViewStub
    internal lateinit var mInputHelper: InputHelper

    /**
     * 初始化广播电台消息
     */
    private fun initRadioMsgView() {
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
        mouseModeLayer.setOnMouseModeLayerListener { isMouse: Boolean ->
            // 回调结果 false 为摇杆 true 为鼠标
            SPController.getInstance().setBooleanValue("key_mouse_mode", isMouse)
            setMouseMode(isMouse, true)
            mGameViewSub.showGuideDialog()
            mMouseModeLayer.visibility = GONE
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
            mGameViewSub.showConnectedTips(true, mInputHelper)
            TrackUtil.trackMouseModeGuide(isMouse)
        }
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            if (!mGStreamApp.isForcePointerMode() && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2) {
                if (ConstantData.IS_ZSWK) {
                    val inflate = mVSMouseModeLayerZSWK.inflate()
                    val mouseModeLayerZSWK = inflate as DLGuideLayout
                    mMouseModeLayerZSWK = mouseModeLayerZSWK
                    mMouseModeLayerZSWK.setOnGuideViewListener { index: Int ->
                        val isMouse = index == 1
                        // 回调结果 false 为摇杆 true 为鼠标
                        SPController.getInstance()
                                .setBooleanValue(
                                        "key_mouse_mode",
                                        isMouse
                                )
                        setMouseMode(isMouse, true)
                        mGameViewSub.showGuideDialog()
                        mMouseModeLayerZSWK.visibility = GONE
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

    private fun initNetworkSpeedView() {
        mNetworkSpeedView.init(mActivity)
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.isShowNetworkSpeedShine = SPController.getInstance()
                    .getBooleanValue("key_network_speed_show_shine", true)
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine && ConstantData.DL_USER_TYPE != 2) {
                mNetworkSpeedView.showShine()
            }
        }
        mNetworkSpeedView.post {
            var x = SPController.getInstance().getString("key_network_speedview_position_x", ((ConstantData.DL_CONTENT_WIDTH * 0.5f) - mNetworkSpeedView.measuredWidth).toString()).toFloat()
            var y = SPController.getInstance().getString("key_network_speedview_position_y", "0").toFloat()
            if (x <= 0) x = 0f
            if (mNetworkSpeedView.measuredWidth + x > ConstantData.DL_CONTENT_WIDTH) {
                x = ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView.measuredWidth
            }
            if (mNetworkSpeedView.measuredHeight + y >= ConstantData.DL_CONTENT_HEIGHT) {
                y = ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView.measuredHeight
            }
            if (y <= 0) y = 0f
            mNetworkSpeedView.x = x
            mNetworkSpeedView.y = y
        }
        mNetworkSpeedView.setOnTouchListener(ViewDragHelper(mNetworkSpeedView, mClickLimitValue) {
            if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                openControlPanel()
                if (NetworkSpeedViewNew.isShowNetworkSpeedShine) {
                    mNetworkSpeedView.dismissShine()
                    NetworkSpeedViewNew.isShowNetworkSpeedShine = false
                    SPController.getInstance().setBooleanValue("key_network_speed_show_shine", false)
                }
            }
        })
        mNetworkSpeedView.setOnNetworkInfoListener(object : NetworkSpeedViewNew.OnNetworkInfoListener {
            override fun refreshNetworkDelay(networkDelay: String, networkDelayValue: Int) {
                post { mMonitorView?.refreshRtt(networkDelay, networkDelayValue) }
            }

            override fun refreshNetworkSpeed(networkSpeed: String, networkSpeedValue: Int) {
                post { mMonitorView?.refreshNetworkSpeed(networkSpeed, networkSpeedValue) }
            }
        })
    }

    private fun initMouseTouchView() {
        mIsLeftMouseMode = SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
        mMouseTouchScreenView.setStreamView(mStreamView)
        mMouseTouchScreenView.setMouseTouchScreen(mIsLeftMouseMode)
        setTouchLrView(
                SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
                if (SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) && !SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true))
                    true else false)
        mLeftMouseTipsNum = SPController.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)
        Constant.DL_KEYBOARD_KEY_TRANS = SPController.getInstance()
                .getIntValue("key_trans_num", 128)
        val alpha = Constant.DL_KEYBOARD_KEY_TRANS / 128.0f
        mMouseTouchScreenView.alpha = if (alpha <= 0.3) 0.3f else alpha
        mMouseTouchScreenView.post {
            val mouseWidth: Int = mMouseTouchScreenView.measuredWidth
            val mouseHeight: Int = mMouseTouchScreenView.measuredHeight

            val defaultX: Float = if (CLOUD_PC_TYPE == 2 || CLOUD_PC_TYPE == 3) {
                ConstantData.DL_CONTENT_WIDTH * 0.42f
            } else if (ConstantData.DL_CONTENT_WIDTH < (ConstantData.DL_CONTENT_HEIGHT * 1.6)) {
                ConstantData.DL_CONTENT_WIDTH - 2 * mouseWidth
            } else {
                ConstantData.DL_CONTENT_WIDTH * (360.0f / 640)
            }
            val x = SPController.getInstance().getString(GamePreference.KEY_MOUSEVIEW_POSITION_X, defaultX.toString()).toFloat()
            var y = SPController.getInstance()
                    .getString(GamePreference.KEY_MOUSEVIEW_POSITION_Y, "0").toFloat()
            if (x <= 0) run { mMouseTouchScreenView.x = 0f } else if (x + mouseWidth > ConstantData.DL_CONTENT_WIDTH) {
                mMouseTouchScreenView.x = (ConstantData.DL_CONTENT_WIDTH - mouseWidth).toFloat()
            } else mMouseTouchScreenView.x = x
            if (y + mouseHeight >= ConstantData.DL_CONTENT_HEIGHT) y = (ConstantData.DL_CONTENT_HEIGHT - mouseHeight).toFloat()
            if (y <= 0) y = 0f
            mMouseTouchScreenView.y = y
        }
        mMouseTouchScreenView.setOnTouchListener(ViewDragHelper(mMouseTouchScreenView, mClickLimitValue) {
            if (DL_INPUT_EVENT != NO_STICK) {
                return@ViewDragHelper
            }
            DL_INPUT_EVENT = MOUSE_EVENT
            openControlPanel()
            initLeftMouseNotice(MOUSE_NO_MOVE)
        })
    }
}
