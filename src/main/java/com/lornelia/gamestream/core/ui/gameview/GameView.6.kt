package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.text.TextUtils
import android.view.SurfaceHolder
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment

open class GameView : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout

    /************************自定义虚拟键盘布局  */
    internal lateinit var mCustomGameboard: BaseCustomGameboard

    private lateinit var mCursorAnimView: CursorAnimView
    private var mReconnectionCountFormat: String = ""

    internal lateinit var mActivity: Activity
    private var fm: FragmentManager? = null

    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private var mIsNeedShowMenu: Boolean? = null

    internal lateinit var mGStreamApp: GStreamApp
    internal var mInputHelper: InputHelper? = null
    private lateinit var mLoadingView: FrameLayout
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    internal var mScreenLoading: SLoadingProgress? = null
    private lateinit var mSettingMenu: FloatMenuLayout

    open fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        // Inform the input device code
        mInputHelper?.onWindowFocusChanged(hasWindowFocus)
    }

    private fun isSloadingVisible(): Boolean {
        return mScreenLoading!!.visibility == VISIBLE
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

    private lateinit var mTvReconnectionCount: TextView
    override fun setReconnectionCount(count: Int) {
        post {
            val fromHtml = String.format(mReconnectionCountFormat, count)
            mTvReconnectionCount.text = fromHtml
            showReconnection(true)
        }
    }

    override fun hideLoadingView() {
        post { mLoadingView.visibility = GONE }
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if (this::mNetworkSpeedView.isInitialized) {
            mNetworkSpeedView.setNetworkDealy(mNetworkDelay)
        }
    }

    private lateinit var mLiveFolatView: LiveFloatWindow
    private fun positionLiveFloatWindow() {
        // 获取保存在SP字段中上次设置的位置
        var x: Float = SPController.getInstance().getFloatValue(
            "key_live_float_positon_x",
            ConstantData.DL_CONTENT_WIDTH * 0.5f - mLiveFolatView.measuredWidth / 2
        )
        var y: Float = SPController.getInstance().getFloatValue(
            "key_live_float_positon_y", 120f
        )

        x = if (x <= 0) 0f else x

        if (x + mLiveFolatView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
            x = ConstantData.DL_CONTENT_WIDTH - mLiveFolatView.measuredWidth.toFloat()
        }

        if (y + mLiveFolatView.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
            y = ConstantData.DL_CONTENT_HEIGHT - mLiveFolatView.measuredHeight.toFloat()
        }
        y = if (y <= 0) 0f else y
        mLiveFolatView.x = x
        mLiveFolatView.y = y
    }

    private lateinit var mRadioMessageView: RadioMessageLayout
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
                    "", RadioMsgHelper.BaseBean(
                        "", msg
                    )
                )
            )
        }
    }

    /**
     * 打开设置界面
     */
    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        HandlerHelper.getInstance().postDelayed({
            if (mActivity.isFinishing) {
                return@postDelayed
            }
            if (ConstantData.IS_ZSWK) {
                mSettingMenuZSWK.showSettingLayout(mGStreamApp)
            } else if (mIsNeedShowMenu != null && mIsNeedShowMenu!!) {
                if (mCustomGameboard.getKeyboardWatchMode() == 100) {
                    setKeyboardHideStatus(102)
                }
                mSettingMenu.openMenu()
            }
        }, if (mIsCustomkeyboardShowing) 300 else 0.toLong())
    }

    private var mIsWordkeyboardShowing = false
    private fun hideWordKeyboard() {
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    private var mWordKeyboard: DLKeyboardScrollView? = null

    private fun startCursorAnim() {
        if (!this::mCursorAnimView.isInitialized) {
            return
        }
        if (mCustomGameboard.curKeyboard == null) {
            return
        }
        // No cursor animation for gamepad keyboards, small screens and the listed user/control types
        if (Tool.isHandleKeyboard(mCustomGameboard.curKeyboard)
            || ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_USER_TYPE == 2 || ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3
        ) {
            return
        }
        mCursorAnimView.visibility = VISIBLE
        mCursorAnimView.startAnim()
    }

    private fun cancelCursorAnim() {
        if (!this::mCursorAnimView.isInitialized || mCursorAnimView.visibility != VISIBLE) {
            return
        }
        mCursorAnimView.cancelAnim()
        mCursorAnimView.visibility = GONE
    }

    /**===============================================
     * 自定义键盘
     * ===============================================*/
    private var mVirtualMainFragment: VirtualKeyboardMainFragment? = null
    private var mIsCustomkeyboardShowing = false

    private fun initVirtualKeyboardMainFt() {
        if (mVirtualMainFragment == null) {
            mVirtualMainFragment = VirtualKeyboardMainFragment()
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!)
                .commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnPositionClickedListener(object : VirtualKeyboardMainFragment.OnPositionClickedListener {
                override fun onClicked(obj: IVKeyboardListBean?, keysInfo: KeysInfo, option: Int, openFrom: String) {
                    if (obj == null) return
                    when (obj.type) {
                        2, 3 -> showCustomGameboard(
                            option,
                            obj as KeyboardInfo,
                            keysInfo,
                            openFrom,
                            false
                        )
                        4 -> {
                            val specialKeyboardData = obj as VKSpecialData
                            when (specialKeyboardData.specialType) {
                                1 -> {
                                    val count = SPController.getInstance().getIntValue(
                                        "key_wordkeyboard_guide_count", 0
                                    )
                                    if (SPController.getInstance()
                                            .getBooleanValue(
                                                "key_is_wordkeyboard_not_notify",
                                                false
                                            )
                                        || count % 2 != 1 || !mGStreamApp.isFirstLogin
                                    ) {
                                        showWordKeyboard(false, "2")
                                        mVirtualKeyboardMainLayout.visibility = GONE
                                    } else {
                                        mVirtualKeyboardMainLayout.visibility = VISIBLE
                                        showWordKeyboard(true, "2")
                                    }
                                    SPController.getInstance().setIntValue(
                                        "key_wordkeyboard_guide_count",
                                        count + 1
                                    )
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }

                override fun onCreateCustom() {
                    showCustomGameboard(
                        5,
                        null,
                        null,
                        "",
                        false
                    )
                }

                override fun keyboardMainExit() {
                    mVirtualKeyboardMainLayout.visibility = GONE
                }
            })
            mVirtualMainFragment!!.setOnGuideClickedListener {
                mVirtualKeyboardMainLayout.visibility = GONE
            }
        }
    }

}
