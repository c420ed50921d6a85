package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgressLocal
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GSLog
import com.evvovia.gamestream.core.widget.streamview.StreamView

/*
 * This file is an excerpt of GameViewLocal: the part that handles view
 * updates for the stream screen, such as toasts, loading and reconnection
 * overlays, mouse and touch modes, and keyboard visibility. Members declared
 * in other parts of the class that this part uses:
 *
 *   private fun hideWordKeyboard()
 *   private fun startCursorAnim()
 *   private fun cancelCursorAnim()
 *   private fun initVirtualKeyboardMainFt()
 *   fun showReconnection(visible: Boolean)
 *   private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int)
 *   private fun updateAboutView()
 */
open class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {

    companion object {
        private val KEY_IS_LEFT_MOUSE_MODE = "key_is_left_mouse_mode"
        private val KEY_IS_TOUCH_LR_OPEN = "key_touch_lr_is_open"
        private var mPreIsSmallScreen = false
    }

    private var mReconnectionCountFormat: String
    private lateinit var mTvReconnectionCount: TextView
    private var mInputHelper: InputHelper? = null
    private var mMonitorView: MonitorView? = null
    private lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private var mIsLeftMouseMode = false
    private var mIsWordkeyboardShowing: Boolean = false
    private var mIsCustomkeyboardShowing: Boolean = false
    private lateinit var mLoadingView: FrameLayout
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mCustomGameboard: BaseCustomGameboardLocal
    private lateinit var mCustomGameboardLayout: RelativeLayout
    private var mPreUserIdentify = 0
    private var mPreControlType = 0
    private lateinit var mGameViewSubLocal: GameViewSubLocal
    private lateinit var mStreamView: StreamView
    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null
    private lateinit var mGStreamAppLocal: GStreamAppLocal
    private var mScreenLoading: SLoadingProgressLocal? = null
    private lateinit var mActivity: Activity


    private fun hideVirtualKeyboardMainLayout() {
        mVirtualKeyboardMainLayout.visibility = View.GONE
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
        this.mStreamView.reset()
    }

    override fun showToast(msg: String?) {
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
        post {
            val tips = String.format(mReconnectionCountFormat, count)
                mTvReconnectionCount.setText(tips)
                showReconnection(true)
        }
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if (::mNetworkSpeedView.isInitialized) {
            mNetworkSpeedView.setNetworkDealy(mNetworkDelay)
        }
    }


    override fun hideLoadingView() {
        post {
            mLoadingView.visibility = View.GONE
        }
    }


    override fun refreshPacketLossRate(packetLossRate: String?, value: Int) {
        if (mMonitorView != null) {
            mMonitorView!!.refreshPacketLossRate(packetLossRate, value)
        }
    }

    override fun setMenuType(type: Int) {
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type)
        }
    }

    override fun showMainKeyboardView() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout.visibility = View.VISIBLE
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        if (ConstantData.DL_USER_TYPE == 2 && (ConstantData.DL_CONTROL_TYPE == 2 || ConstantData.DL_CONTROL_TYPE == 3)) {
            return
        }
        if (showGuide) {//显示文字键盘引导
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


    //设置鼠标
    override fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean) {
        var mouseMode = mouseMode
        if (mGStreamAppLocal.isForcePointerMode) {
            mouseMode = true
        }


        //左鼠标多点触控处置及默认逻辑
        if (!mouseMode && changeMouseTouchView) {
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
        if (ConstantData.IS_TOUCH_MODE) {
            mIvMouseCursor.visibility = INVISIBLE
            cancelCursorAnim()
        } else {
            //移动到游戏中心
            mIvMouseCursor.post {
                mIvMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.toFloat()
                mIvMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.toFloat()
                mIvRealMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.toFloat() - if(mStreamView.isFullScreen() || mInputHelper == null) 0f else mInputHelper!!.renderViewLeft
                mIvRealMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.toFloat() - if(mStreamView.isFullScreen() || mInputHelper == null) 0f else mInputHelper!!.renderViewTop
            }
            //小屏或控制类型为3时隐藏鼠标指示点
            mIvMouseCursor.visibility =
                if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) INVISIBLE else VISIBLE
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }
        }
        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }


    override fun updateUserAndControl(userIdentify: Int, controlType: Int) {
        GSLog.info("relay relay gameActivity updateIdentify = $userIdentify , preIdentify = $mPreUserIdentify, controlState = $controlType")
        ConstantData.DL_USER_TYPE = userIdentify
        GSLog.info("1111112 userType = " + ConstantData.DL_USER_TYPE)
        ConstantData.DL_CONTROL_TYPE = controlType
        updateAboutView()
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
        if (Tool.getWatchMode() == 1 || mCustomGameboard.keyboardWatchMode == 100) {
            setKeyboardHideStatus(100)
        }
    }

    override fun showMouseCursor(isShow: Boolean) {
        mIvMouseCursor.visibility = if (isShow) VISIBLE else INVISIBLE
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
            mLoadingView.visibility = View.VISIBLE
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
        setKeyboardHideStatus(100)
        mIsLeftMouseMode = isLeftMouse
        SPControllerLocal.getInstance().setBooleanValue(KEY_IS_LEFT_MOUSE_MODE, mIsLeftMouseMode)
        if (::mMouseTouchScreenView.isInitialized) {
            mMouseTouchScreenView.setMouseTouchScreen(mIsLeftMouseMode)
            mMouseTouchScreenView.visibility =
                if (isVisible) if (ConstantData.DL_IS_SMALL_SCREEN) GONE else VISIBLE else GONE
        }
    }

}
