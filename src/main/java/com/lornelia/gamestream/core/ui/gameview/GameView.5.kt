package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.CommonUtils
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.textkeyboard.listener.KeyListener
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView

open class GameView(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback,
    BackgroundDataObserver {

    private var mContentView: View? = null

    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 300 // 触摸左右键切换时，设置点击间隔时间
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView //左右鼠标
    private var mMouseTouchClickedTime: Long = 0 // 此为上次点击 鼠标左右键切换的按钮时间
    private var mLeftMouseTipsNum: Int = 0 // 鼠标左右键切换 toast 提示次数

    private lateinit var mCustomGameboardLayout: RelativeLayout  //自定义键盘
    private var mWordKeyboard: DLKeyboardScrollView? = null //自定义文字键盘
    internal var mInputHelper: InputHelper? = null

    //隐藏键盘标记（界面初始化，实体键盘插拔，重新连接时标记都需要刷新）
    private var mIsCustomkeyboardShowing = false //自定义键盘是否正在显示
    private var mIsWordkeyboardShowing = false //文字键盘是否正在显示

    internal var mShowLiveToast = false  //显示直播时，鼠标或键盘hide的提示
    internal var mSpreadView: DlSpreadView? = null //手游捏合放大缩小视图 （暂写在这里），捏合时移动
    internal var mTouchHoldView: DlTouchHoldView? = null //手游长按轮盘视图，长按是外环可移动
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null  //直播键盘输入


    private var mLiveFolatView: LiveFloatWindow? = null

    private var mRightMoustTipNum = 0

    private var mConnectHelper: ConnectionHelper? = null
    internal lateinit var mGameViewSub: GameViewSub
    internal lateinit var mActivity: Activity
    internal lateinit var mPresenter: GameViewP

    private var mIsLeftMouseMode = true

    private fun initMouseTouchView() {
        if (mIsLeftMouseMode){
            // 设置默认左键绑定
            InputHelper. mLastWindowsButtonPressState.value = InputHelper.MOUSE_BUTTON_LEFT
        }
        mMouseTouchScreenView = MouseTouchScreenView(mActivity)
        val params = MarginLayoutParams(
            CommonUtils.dip2px(mActivity, 50.6f),
            CommonUtils.dip2px(mActivity, 34.5f)
        )
        mMouseTouchScreenView.layoutParams = params
        mMouseTouchScreenView.post {
            //记录每次暂停后的坐标
            var x = SPController.getInstance()
                .getFloatValue(
                    "key_mouse_touch_screen_x",
                    (CommonUtils.dip2px(
                        mActivity,
                        80f
                    )).toFloat()
                )
            var y = SPController.getInstance()
                .getFloatValue("key_mouse_touch_screen_y", 0f)
            if (x < 0) x = 0f
            if (x + mMouseTouchScreenView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                x = ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth.toFloat()
            }
            if (y < 0) y = 0f
            if (y + mMouseTouchScreenView.measuredHeight > ConstantData.DL_CONTENT_HEIGHT) {
                y = ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight.toFloat()
            }
            mMouseTouchScreenView.x = x
            mMouseTouchScreenView.y = y
        }
        mMouseTouchScreenView.setTouchListener {
            if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                return@setTouchListener
            }
            mMouseTouchClickedTime = System.currentTimeMillis()
            setTouchLrView(!mIsLeftMouseMode, true)
            if (!mIsLeftMouseMode){
                mRightMoustTipNum = 0 // 右键toast的次数 用于控制右键时弹出
            }

            if (mLeftMouseTipsNum < 4) {
                ToastUtil.getInstance()
                    .show(if (mIsLeftMouseMode) mActivity!!.getString(
                        R.string.dl_touch_is_left_mouse
                    ) else mActivity!!.getString(R.string.dl_touch_is_right_mouse))
                //保存鼠标模式切换 toast 显示次数
                mLeftMouseTipsNum += 1
                SPController.getInstance()
                    .setIntValue(
                        "key_left_mouse_mode_toast_num",
                        mLeftMouseTipsNum
                    )
            }
            TrackUtil.trackTouchLR(mIsLeftMouseMode)
        }

    }
    /**
     * 更新左右键位置
     */
    fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        mIsLeftMouseMode = isLeftMouse
        if (isVisible) {
            mMouseTouchScreenView.setImage(isLeftMouse)
        }
        if (mIsLeftMouseMode) {
            mInputHelper?.setMouseResponse(702)
            mGameViewSub.setMouseEnableRenderContext(false)
        } else {
            mInputHelper?.setMouseResponse(703)
            mGameViewSub.setMouseEnableRenderContext(true)
        }

        if (mConnectHelper != null) {
            mConnectHelper!!.setIsLeftMouseMode(mIsLeftMouseMode)
        }

        SPController.getInstance()
            .setBooleanValue(SPController.KEY_MOUSE_TOUCH_IS_LEFT_MOUSE, isLeftMouse)
    }

    private fun initWordKeyboard() {
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : KeyListener {
            override fun onPress(code: Int) {
                mInputHelper?.sendKeyboardInput(code.toShort(), 3.toByte())
            }

            override fun onRelease(code: Int) {
                mInputHelper?.sendKeyboardInput(code.toShort(), 4.toByte())
            }

            override fun onHide(hideType: Int) {
                TrackUtil.trackKeyboardTxt(hideType)
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing) {
                    if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                        mCustomGameboardLayout.visibility = View.VISIBLE
                    }
                }
            }

            override fun onKeyClickEvent(eventCode: String) {
                TrackUtil.trackKeyboardEvent(eventCode)
            }

            override fun onClickPaste() {
                if (mConnectHelper != null) mConnectHelper!!.sendClipboardData()
                //获取粘贴板的设置
                if (!SPController.getInstance()
                        .getBooleanValue("key_use_clipboard", false)
                ) {
                    mGameViewSub.showPastDlg()
                } else {
                    mPresenter.doClickPaste()
                }
            }

            override fun onClickAccountAssist() {
                if (mConnectHelper != null) {
                    mConnectHelper!!.doAccountAssistant()
                }
            }

            override fun transparency() {
                TrackUtil.trackTrans("3")
            }
        })
    }

    private fun initScreenResponsView() {
        var parents = mActivity.window.decorView as ViewGroup
        mSpreadView = DlSpreadView(mActivity)
        val paramsParent = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mSpreadView!!.layoutParams = paramsParent
        parents.addView(mSpreadView)
        parents.setBackgroundColor(resources.getColor(R.color.dl_black))

        mTouchHoldView = DlTouchHoldView(mActivity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )
        mTouchHoldView!!.layoutParams = layoutParams
        parents.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    private fun initSoftKeyboard() {
        val decorView = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            CommonUtils.dip2px(mActivity, 55.5f)
        )
        mLiveBroadcastSendView!!.layoutParams = params
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        SoftKeyboardUtil().softKeyboardChange(decorView, object : SoftKeyboardUtil.OnSoftKeyboardChangeListener{
            override fun softKeyboardShow(height: Int, width: Int, left: Int) {
                GSLog.info("$TAG softKeyboardShow")
                if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                    mLiveBroadcastSendView!!.layoutParams.let {
                        val params = it as LayoutParams
                        params.width = width
                        params.topMargin = height - params.height
                        params.leftMargin = left
                        mLiveBroadcastSendView!!.layoutParams = params
                    }
                    mLiveBroadcastSendView!!.visibility = View.VISIBLE
                    mLiveBroadcastSendView!!.requestFocuse()
                }
            }

            override fun softKeyboardHide() {
                GSLog.info("$TAG softKeyboardHide")
                if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                    mLiveBroadcastSendView!!.setContent("")
                    mLiveBroadcastSendView!!.visibility = View.GONE
                    Constant.SOFT_KEYBOARD_TYPE = 0
                }
            }

        })

    }
    /**
     * 设置点击过的位置
     */
    protected fun setMouseTouchScreenViewPosition() {
        val centerX = mMouseTouchScreenView.x + mMouseTouchScreenView.measuredWidth / 2
        val centerY = mMouseTouchScreenView.y + mMouseTouchScreenView.measuredHeight / 2
        //距离左边和右面的距离
        val distanceLeft: Float = centerX - 0.0f
        val distanceRight = ConstantData.DL_CONTENT_WIDTH - centerX
        if (distanceLeft < distanceRight) {
            //停靠在左边
            mMouseTouchScreenView.x = 0f
            SPController.getInstance().setFloatValue("key_mouse_touch_screen_x", 0f)
        } else {
            mMouseTouchScreenView.x =
                ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth.toFloat()
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_x",
                ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth.toFloat()
            )
        }
        //需要判断已经吸附的话就不用再存储y坐标
        if (mMouseTouchScreenView.top <= 0) {
            //存在上面
            mMouseTouchScreenView.y = 0f
            SPController.getInstance().setFloatValue("key_mouse_touch_screen_y", 0f)
        } else if (mMouseTouchScreenView.bottom >= ConstantData.DL_CONTENT_HEIGHT) {
            mMouseTouchScreenView.y =
                ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight.toFloat()
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_y",
                ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight.toFloat()
            )
        } else {
            SPController.getInstance().setFloatValue(
                "key_mouse_touch_screen_y",
                mMouseTouchScreenView.y
            )
        }
    }

    private fun showLiveFolatView() {
        var firstOpenShowLive = false
        if (mLiveFolatView == null) {
            firstOpenShowLive = true
            mLiveFolatView = mContentView!!.findViewById<View>(R.id.live_float_window) as LiveFloatWindow
            //初始化的时候判断暂停状态显示弹窗
            mShowLiveToast = DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_PAUSE
        }

        GSLog.info(
            "ConstantData.DL_IS_SMALL_SCREEN = " + ConstantData.DL_IS_SMALL_SCREEN +
                    " ,ConstantData.DL_USER_TYPE = " + ConstantData.DL_USER_TYPE +
                    " ,DlLiveChat.getInstance().liveState = " + DlLiveChat.getInstance().liveState
        )
        if (!ConstantData.DL_IS_SMALL_SCREEN
            && ConstantData.DL_USER_TYPE == 1
            && (DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_CONTINUE
                    || DlLiveChat.getInstance().liveState == DlLiveChat.STATE_LIVE_PAUSE)
        ) {
            mLiveFolatView!!.visibility = View.VISIBLE
            mLiveFolatView!!.setIsUnfold(
                SPController.getInstance()
                    .getBooleanValue("key_live_float_menu_unfold", true)
            )
            mLiveFolatView!!.post {
                setLiveValue()
            }
        } else {
            mLiveFolatView!!.visibility = View.GONE
            if (firstOpenShowLive) {
                SPController.getInstance()
                    .setBooleanValue("key_live_float_menu_unfold", true)
            }
        }

    }

    /**
     * 设置直播视图传值
     */
    fun setLiveValue() {
        if (mLiveFolatView != null) {
            var offTop = mLiveFolatView!!.top
            GSLog.info("获取直播窗视图: $offTop")
        }
    }

    /**
     * 设置键盘(粘贴板)传值
     */
    fun sendPastStr(string: String) {
        if (mPresenter != null) {
            mPresenter.sendPastStr(string)
        }
    }
}
