package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.textkeyboard.listener.KeyListener
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GSLog

open class GameViewLocal(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback,
    BackgroundDataObserver {
    private lateinit var mCustomGameboardLayout: RelativeLayout
    internal var mSpreadView: DlSpreadView? = null
    internal var mInputHelper: InputHelper? = null
    private var mIsWordkeyboardShowing = false
    private var mIsCustomkeyboardShowing = false
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null
    internal lateinit var mPresenter: GameViewPLocal
    internal lateinit var mActivity: Activity
    private lateinit var mCursorAnimView: CursorAnimView
    private var mConnectHelper: ConnectionHelper? = null
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null
    internal lateinit var mGameViewSubLocal: GameViewSubLocal
    private lateinit var mRadioMessageView: RadioMessageLayout
    internal lateinit var mGStreamAppLocal: GStreamAppLocal
    private var fm: FragmentManager? = null
    internal lateinit var mCustomGameboard: BaseCustomGameboardLocal
    private var mIsNeedShowMenu: Boolean? = null
    internal var mTouchHoldView: DlTouchHoldView? = null
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    /**
     * 初始化软键
     */
    private fun initWordKeyboard() {
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : KeyListener {
            override fun onPress(keycode: Int) {
                if (mInputHelper != null) {
                    mInputHelper!!.sendKeyboardInput(
                        keycode.toShort(),
                        3.toByte()
                    )
                }
            }

            override fun onRelease(keycode: Int) {
                if (mInputHelper != null) {
                    mInputHelper!!.sendKeyboardInput(
                        keycode.toShort(),
                        4.toByte()
                    )
                }
            }

            override fun onHide(type: Int) {
                TrackUtil.trackKeyboardTxt(type)
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    mCustomGameboardLayout.visibility = View.VISIBLE
                }
            }

            override fun onKeyClickEvent(event: String) {
                TrackUtil.trackKeyboardEvent(event)
            }

            override fun onClickPaste() {
                if (mConnectHelper != null) {
                    mConnectHelper!!.sendClipboardData()
                }
                if (!SPControllerLocal.getInstance()
                        .getBooleanValue("key_use_clipboard", false)
                ) {
                    mGameViewSubLocal.showPastDlg()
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

    /**
     * 初始化屏幕触控响应视图
     */
    private fun initScreenResponsView() {
        val decorView: ViewGroup = mActivity.window.decorView as ViewGroup
        mSpreadView = DlSpreadView(mActivity)
        val vlp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mSpreadView!!.layoutParams = vlp
        decorView.addView(mSpreadView)
        decorView.setBackgroundColor(resources.getColor(R.color.dl_black))

        mTouchHoldView = DlTouchHoldView(mActivity)
        val vlp1 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mTouchHoldView!!.layoutParams = vlp1
        decorView.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    /**
     * 初始化系统软键盘
     */
    private fun initSoftKeyboard() {
        val decorView = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        val height = CommonUtils.dip2px(mActivity, 55.5f)
        val vlp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            height
        )
        mLiveBroadcastSendView!!.layoutParams = vlp
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        SoftKeyboardUtil().softKeyboardChange(
            decorView,
            object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
                override fun softKeyboardShow(height: Int, width: Int, left: Int) {
                    GSLog.info("$TAG softKeyboardShow")
                    if (Constant.SOFT_KEYBOARD_TYPE == 1) {
                        val layoutParams =
                            mLiveBroadcastSendView!!.layoutParams as FrameLayout.LayoutParams
                        layoutParams.width = width
                        layoutParams.topMargin = height - layoutParams.height
                        layoutParams.leftMargin = left
                        mLiveBroadcastSendView!!.layoutParams = layoutParams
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

    fun showMarqueeLayout(messagBean: RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?) {
        mRadioMessageView.showMarqueeLayout(messagBean)
    }

    fun showRadioMarquee(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        post {
            showMarqueeLayout(
                RadioMsgHelper.MessagBean(
                    "",
                    RadioMsgHelper.BaseBean("", msg)
                )
            )
        }
    }

    /**
     * 打开控制面板
     */
    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        HandlerHelper.getInstance().postDelayed(
            {
                if (mActivity.isFinishing) return@postDelayed
                if (!ConstantData.IS_ZSWK && mIsNeedShowMenu == true) {
                    if (mCustomGameboard.getKeyboardWatchMode() == 100) {
                        setKeyboardHideStatus(102)
                    }
                    mSettingMenu.openMenu()
                }
            },
            (if (mIsCustomkeyboardShowing) 300 else 0).toLong()
        )
    }

    /**
     * 隐藏键盘
     */
    private fun hideWordKeyboard() {
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    /**
     * 打开光标
     */
    private fun startCursorAnim() {
        if (this::mCursorAnimView.isInitialized) {
            if (mCustomGameboard.curKeyboard != null) {
                if (Tool.isHandleKeyboard(mCustomGameboard.curKeyboard) || ConstantData.DL_IS_SMALL_SCREEN
                    || ConstantData.DL_USER_TYPE == 2
                    || ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3
                ) {
                    return
                }
                mCursorAnimView.visibility = View.VISIBLE
                mCursorAnimView.startAnim()
            }
        }
    }

    /**
     * 关闭光标
     */
    private fun cancelCursorAnim() {
        if (!this::mCursorAnimView.isInitialized || mCursorAnimView.visibility != View.VISIBLE) {
            return
        }
        mCursorAnimView.cancelAnim()
        mCursorAnimView.visibility = View.GONE
    }


    /**
     * 初始化虚拟键列表
     */
    private fun initVirtualKeyboardMainFt() {
        if (null == mVirtualMainFragment) {
            mVirtualMainFragment = VirtualKeyboardMainFragment()
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!)
                .commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnPositionClickedListener(object :
                VirtualKeyboardMainFragment.OnPositionClickedListener {
                override fun onClicked(
                    `object`: IVKeyboardListBean?,
                    keysInfo: KeysInfo,
                    option: Int,
                    openFrom: String
                ) {
                    if (null == `object`) return
                    when (`object`.type) {
                        2, 3 -> {
                            showCustomGameboard(
                                option,
                                `object` as KeyboardInfo,
                                keysInfo,
                                openFrom,
                                false
                            )
                        }
                        4 -> {
                            when ((`object` as VKSpecialData).specialType) {
                                1 -> {
                                    val count = SPControllerLocal.getInstance()
                                        .getIntValue("key_wordkeyboard_guide_count", 0)
                                    // 每隔一次且首次登录时显示带引导的文字键盘
                                    if (!SPControllerLocal.getInstance()
                                            .getBooleanValue(
                                                "key_is_wordkeyboard_not_notify",
                                                false
                                            )
                                        && count % 2 == 1
                                        && mGStreamAppLocal.isFirstLogin
                                    ) {
                                        mVirtualKeyboardMainLayout.visibility = View.VISIBLE
                                        showWordKeyboard(true, "2")
                                    } else {
                                        showWordKeyboard(false, "2")
                                        mVirtualKeyboardMainLayout.visibility = View.GONE
                                    }
                                    SPControllerLocal.getInstance()
                                        .setIntValue("key_wordkeyboard_guide_count", count + 1)
                                }
                            }
                        }
                    }
                }

                override fun onCreateCustom() {
                    showCustomGameboard(5, null, null, "", false)
                }

                override fun keyboardMainExit() {
                    mVirtualKeyboardMainLayout.visibility = View.GONE
                }
            })
            mVirtualMainFragment!!.setOnGuideClickedListener { showWordKeyboard(true, "2") }
        }
    }
}
