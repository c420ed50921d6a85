package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.ViewUtils
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment

class GameView : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    lateinit var mActivity: Activity
    lateinit var mGStreamApp: GStreamApp
    lateinit var mGameViewSub: GameViewSub
    var mInputHelper: InputHelper? = null

    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null
    private var mMouseTouchScreenView: MouseTouchScreenView? = null
    lateinit var mCustomGameboard: BaseCustomGameboard
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mSettingMenu: FloatMenuLayout
    private lateinit var mCustomGameboardLayout: RelativeLayout
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView             //鼠标模式时、手动画上去的鼠标样式
    private var mIsCustomkeyboardShowing = false
    private var mIsWordkeyboardShowing = false
    private lateinit var mLoadingView: FrameLayout
    private lateinit var mLLReconnection: LinearLayout
    private lateinit var mStreamView: StreamView
    private var mIsLeftMouseMode = false

    private var mPreControlType = 0
    private var mPreUserIdentify = 0

    var mMonitorView: MonitorView? = null

    override fun setMenuType(type: Int) {
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type);
        }
    }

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
            mCustomGameboardLayout.visibility = View.GONE
        }
    }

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
            mIvMouseCursor.visibility = View.INVISIBLE
            cancelCursorAnim()
        } else {
            mIvMouseCursor.post {
                mIvMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2f
                mIvMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2f
                mIvRealMouseCursor.x =
                    ConstantData.DL_CONTENT_WIDTH / 2f - if (!mStreamView.isFullScreen()) mInputHelper?.getRenderViewLeft()
                        ?: 0f else 0f
                mIvRealMouseCursor.y =
                    ConstantData.DL_CONTENT_HEIGHT / 2f - if (!mStreamView.isFullScreen()) mInputHelper?.getRenderViewTop()
                        ?: 0f else 0f
            }
            mIvMouseCursor.visibility =
                if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) View.INVISIBLE else View.VISIBLE
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }
        }
        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }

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

    override fun menuCloseCallback() {
        if (Tool.getWatchMode() == 1 || mCustomGameboard.getKeyboardWatchMode() == 100) {
            setKeyboardHideStatus(100)
        }
    }

    override fun showAdDialog(adBean: AdBean) {
        mGameViewSub.showAdDialog(adBean)
    }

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
        mStreamView.reset();
    }

    override fun showLoadingView() {
        post {
            mLoadingView.visibility = VISIBLE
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

    override fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        setKeyboardHideStatus(100)
        mIsLeftMouseMode = isLeftMouse
        SPController.getInstance().setBooleanValue("key_is_left_mouse_mode", mIsLeftMouseMode)
        with(mMouseTouchScreenView) {
            this?.setMouseTouchScreen(mIsLeftMouseMode)
            this?.visibility = if (isVisible && !ConstantData.DL_IS_SMALL_SCREEN) View.VISIBLE else View.GONE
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
            XToastUtil.getInstance().show(mActivity, msg, 2000, 3)
        }
    }

    override fun showMainKeyboardView() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout.visibility = VISIBLE
    }

    companion object {
        private var mPreIsSmallScreen = false
    }
}
