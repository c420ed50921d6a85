package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.helper.ViewDragHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GtlLogManager
import com.evvovia.gamestream.core.widget.streamview.StreamView

class GameViewLocal(context: Context?) : FrameLayout(context), IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {


    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME: Int

    private var mClickLimitValue: Int

    lateinit var mNetworkSpeedView: NetworkSpeedViewNew

    /**
     * 鼠标转动画遮罩
     */
    private lateinit var mMouseModeLayer: MouseModeLayer

    /**
     * 操作方式引导
     */
    private fun onMouseGuideChoice(isLeftMouse: Boolean) {
        SPControllerLocal.getInstance().setBooleanValue("key_mouse_mode", isLeftMouse)
        setMouseMode(isLeftMouse, true)
        mGameViewSubLocal.showGuideDialog()
        mMouseModeLayer.visibility = View.GONE
        SPControllerLocal.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
        mGameViewSubLocal.showConnectedTips(true, mInputHelper)

        TrackUtil.trackMouseModeGuide(isLeftMouse)
    }

    private var mLeftMouseTipsNum = 0
    private var mIsLeftMouseMode = false
    private var mRightMoustTipNum = 0

    lateinit var mGameViewSubLocal: GameViewSubLocal
    lateinit var mActivity: Activity
    var mInputHelper: InputHelper? = null
    private var mMouseTouchClickedTime: Long = 0
    var mMonitorView: MonitorView? = null
    private lateinit var mStreamView: StreamView
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView


    private fun initNetworkSpeedView() {
        mNetworkSpeedView.init(mActivity)
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.isShowNetworkSpeedShine = SPControllerLocal.getInstance().getBooleanValue("key_network_speed_show_shine", true)
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine && ConstantData.DL_USER_TYPE != 2) {
                mNetworkSpeedView.showShine()
            }
        }
        mNetworkSpeedView.post {
            var speedViewPositionX =
                    SPControllerLocal.getInstance().getString("key_network_speedview_position_x", (ConstantData.DL_CONTENT_WIDTH * 0.5f - mNetworkSpeedView.measuredWidth).toString()).toFloat()
            var speedViewPositionY =
                    SPControllerLocal.getInstance().getString("key_network_speedview_position_y", "0").toFloat()
            if (speedViewPositionX <= 0) {
                speedViewPositionX = 0f
            }
            if (speedViewPositionX + mNetworkSpeedView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                speedViewPositionX = ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView.measuredWidth
            }

            if (speedViewPositionY + mNetworkSpeedView.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
                speedViewPositionY = ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView.measuredHeight
            }
            if (speedViewPositionY <= 0) {
                speedViewPositionY = 0f
            }
            mNetworkSpeedView.x = speedViewPositionX
            mNetworkSpeedView.y = speedViewPositionY
        }
        mNetworkSpeedView.setOnTouchListener(ViewDragHelper(mNetworkSpeedView, mClickLimitValue) {
            if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                return@ViewDragHelper
            }
            openControlPanel()
            if (NetworkSpeedViewNew.isShowNetworkSpeedShine) {
                mNetworkSpeedView.dismissShine()
                NetworkSpeedViewNew.isShowNetworkSpeedShine = false
                SPControllerLocal.getInstance().setBooleanValue("key_network_speed_show_shine", false)
            }
        })

        mNetworkSpeedView.setOnNetworkInfoListener(object : NetworkSpeedViewNew.OnNetworkInfoListener {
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
        mMouseTouchScreenView.setStreamViewLocal(mStreamView)
        mMouseTouchScreenView.setMouseTouchScreen(mIsLeftMouseMode)
        setTouchLrView(SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true), SPControllerLocal.getInstance().getBooleanValue("key_touch_lr_is_open", true) && !SPControllerLocal.getInstance().getBooleanValue("key_is_left_mouse_mode", true))
        mLeftMouseTipsNum = SPControllerLocal.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)


        Constant.DL_KEYBOARD_KEY_TRANS = SPControllerLocal.getInstance().getIntValue("key_trans_num", 128)
        var alphaFloat = Constant.DL_KEYBOARD_KEY_TRANS / 128f
        mMouseTouchScreenView.alpha = if (alphaFloat <= 0.3) {
            0.3f
        } else {
            alphaFloat
        }
        mMouseTouchScreenView.post {
            var speedViewPositionX =
                    SPControllerLocal.getInstance().getFloatValue("key_mouse_touch_screen_x", CommonUtils.dip2px(mActivity, 80f).toFloat())
            var speedViewPositionY =
                    SPControllerLocal.getInstance().getFloatValue("key_mouse_touch_screen_y", 0f)

            if (speedViewPositionX < 0) {
                speedViewPositionX = 0f
            }
            if (speedViewPositionX + mMouseTouchScreenView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                speedViewPositionX = ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth
            }

            if (speedViewPositionY < 0) {
                speedViewPositionY = 0f
            }
            if (speedViewPositionY + mMouseTouchScreenView.measuredHeight > ConstantData.DL_CONTENT_HEIGHT) {
                speedViewPositionY = ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight
            }

            mMouseTouchScreenView.x = speedViewPositionX
            mMouseTouchScreenView.y = speedViewPositionY
        }
        mMouseTouchScreenView.setOnTouchListener(ViewDragHelper(mMouseTouchScreenView, mClickLimitValue) {
            if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                return@ViewDragHelper
            }

            mMouseTouchClickedTime = System.currentTimeMillis()

            setTouchLrView(!mIsLeftMouseMode, true)

            if (!mIsLeftMouseMode) {
                mRightMoustTipNum = 0
            }

            if (mLeftMouseTipsNum < 4) {
                ToastUtil.getInstance().show(if (mIsLeftMouseMode) mActivity.getString(R.string.dl_touch_is_left_mouse) else mActivity.getString(R.string.dl_touch_is_right_mouse))
                mLeftMouseTipsNum++
                SPControllerLocal.getInstance().setIntValue("key_left_mouse_mode_toast_num", mLeftMouseTipsNum)
            }

            TrackUtil.trackTouchLR(mIsLeftMouseMode)


        })

    }
}
