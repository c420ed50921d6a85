/*
 * Turns server pushes, numeric notification codes and connection events during a streaming game
 * session into on-screen UI: marquees, toasts, a recharge banner and many dialogs. Input arrives
 * as a map of keyed beans (doReceiveMsg), as codes (the two notifyMessage overloads) or as raw
 * JSON (notifyDiscountPeriod). Each is dispatched to a show method, and many of these also set
 * Constant.TERMINATE_TYPE. Most dialogs are created lazily, kept in fields and reused, and
 * closeDialogs dismisses those fields. The connection tips form a chain: showConnectedTips chooses
 * between the cellular-data dialog and the mode tip, and that dialog's buttons finish the chain,
 * including the ad fetch and clearing isFirstConnected.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Intent
import android.opengl.GLES10
import android.opengl.GLSurfaceView
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.dlbaselib.util.GsonUtil
import com.evvovia.games.preferences.GLPreferences
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.io.im.IMRes
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.task.GameAccountHandler
import com.lornelia.gamestream.core.ui.dialog.AdDialog
import com.lornelia.gamestream.core.ui.dialog.DiscountPeriodTipDailog
import com.lornelia.gamestream.core.ui.dialog.ExperienceOverDialog
import com.lornelia.gamestream.core.ui.dialog.GuideSuspendballZswkDialog
import com.lornelia.gamestream.core.ui.dialog.RemindTheRechargeDialog
import com.lornelia.gamestream.core.ui.dialog.StopUsingDialog
import com.lornelia.gamestream.core.ui.dialog.ToMindConsumptionDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialogNew
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper
import com.lornelia.gamestream.core.widget.messageview.MarqueeView
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper

import com.google.gson.reflect.TypeToken
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws into the activity's existing layout and the GameView instead of building views of its own.
 * Methods that touch views assume they run on the UI thread unless they post to it themselves, as
 * showStopUsingDlg and showGuideDialog do.
 */
class GameViewSub(app: GStreamApp,  private val mPresenter: GameViewP, var mActivity: Activity, private val mGameView: GameView) {

    /**
     * Receives leaveDesktop when a non-VIP user finishes the experience-over dialog; while it is
     * unset, that step is skipped.
     */
    private var mOnGameViewListener: OnGameViewListener? = null

    /**
     * Set by showToRechargeView and read when the banner's charge button is clicked, so the
     * recharge call follows whichever message last opened the banner.
     */
    private var mIsJoinMembership = false

    /**
     * Latest bean passed to showAdDialog; the delayed runnable reads this field rather than its
     * argument, so a newer call replaces what a pending runnable will show.
     */
    private var mAdBean: AdBean? = null

    /**
     * Codes 1 to 5 and 50 are matched in notifyMessage(Int, Int); codes 33 to 35 go to the String
     * overload.
     */
    private val NOTIFY_MSG_TYPE_EXPERIENCE = 1

    private val NOTIFY_MSG_TYPE_RECHAREGE = 2

    /** nativepc ---to remind of consumption switch message type  */
    private val NOTIFY_MSG_TO_REMIND_CONSUMPTION = 3

    /**
     * nativepc----
     * Prompt for recharge under the guidance of remaining time
     */
    private val NOTIFY_MSG_TO_REMIND_THE_BALANCE = 4

    /**
     * For the bitrate code, the Int argument carries the bitrate grade used in the toast text.
     */
    private val NOTIFY_MSG_TYPE_CHANGE_BITRATE = 5

    /**
     * Opens the word keyboard only when auto-open is enabled and no game login is in progress.
     */
    private val NOTIFY_MSG_TYPE_SHOW_KEYBOARD = 50

    /**
     * Code 33 shows the recharge banner without the membership wording and without a close button.
     */
    private val NOTIFY_MSG_TYPE_RECHARGE = 33

    /**
     * Code 34 routes to showStopUsingDlg, which is guarded by the presenter's
     * displayedStopUsingDialog flag.
     */
    private val NOTIFY_MSG_TYPE_JOIN_MEMBER = 34

    /**
     * Code 35 puts its message text in the radio marquee.
     */
    private val NOTIFY_MSG_TYPE_CHANGE_DEDUCTION_MODE = 35

    /**
     * Counts ads shown by the delayed runnable and is never reset, so once it reaches 2 a runnable
     * still shows its ad but schedules no further one.
     */
    private var mShowAdCount = 0
    private var mShowAdRunnable: Runnable? = null

    /**
     * Key of the entry that doReceiveMsg handled last; HashMap iteration order is unspecified, so
     * with several entries the remaining key cannot be predicted.
     */
    var mTypeStr = ""

    var mGStreamApp: GStreamApp = app

    private var mTobeMemberView: View? = null

    private var mTobeMemberMarqueeView: MarqueeView? = null

    private var mTobeMemberCloseView: ImageView? = null

    private var mStopUsingDialog: StopUsingDialog? = null

    private var mToMindConsumptionDialog: ToMindConsumptionDialog? = null

    private var mRemindTheRechargeDialog: RemindTheRechargeDialog? = null

    private var mYouthModeDialog: PromptDialog? = null

    private var mGuideSuspendBallZswkDialog: GuideSuspendballZswkDialog? = null

    private var mDiscountPeriodTipDialog: DiscountPeriodTipDailog? = null

    private var mHasShowInputTip = false

    private var mMouseModeTipDialog: PromptDialog? = null

    private var mInputMethodTipDialog: PromptDialog? = null

    private var mAdDialog: AdDialog? = null

    /**
     * Stays true until the first connection's tips have run or a cellular-data dialog's Continue
     * or Change button is pressed; it gates both the mode tip and the ad fetch.
     */
    internal var isFirstConnected = true

    /**
     * Shared by the banner's close image and its charge button; both get it once, when
     * showToRechargeView first looks them up.
     */
    private val mNoDoubleClickListener = object : OnNoDoubleClickListener() {

        override fun onNoDoubleClick(v: View) {
            when (v.getId()) {
                // Source "7", together with mIsJoinMembership as last set by showToRechargeView,
                // selects the recharge flow.
                R.id.btn_charge -> CommonTaskUtils.doRecharge(mActivity, "7", mGStreamApp.productCode, mGStreamApp.abPage, mIsJoinMembership)
                R.id.img_close -> {
                    // Only hides the banner; the next showToRechargeView call makes it visible
                    // again with new text.
                    mTobeMemberView!!.visibility = View.GONE
                    TrackUtil.trackRadioAd("4", "2", mActivity.getString(R.string.dl_recharge_anasy_title), mGStreamApp)
                }
            }
        }
    }

    fun setOnGameViewListener(onGameViewListener: OnGameViewListener) {
        mOnGameViewListener = onGameViewListener
    }

    /**
     * The scrolling notification message is processed
     */
    fun doReceiveMsg(hashMap: HashMap<String, Any>?) {
        // A null or empty map is ignored; otherwise every entry is handled, so a map with several
        // keys can open several prompts in one call.
        if ( hashMap == null || hashMap.isEmpty()) return
        for (entry in hashMap.entries) {
            val key = entry.key
            val value = entry.value
            mTypeStr = key
            if ("push-radio" == key) {
                // Each bean-carrying key expects a RadioMsgHelper.MessagBean; a null bean, or one
                // with null data, shows nothing for that key.
                val messagBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (messagBean != null && messagBean.data != null) {
                    mGameView.showMarqueeLayout(messagBean)
                }
            } else if ("recharge_guide" == key) {
                val messagBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (messagBean != null && messagBean.data != null) {
                    // A recharge guide opens the banner with membership wording and no close
                    // button.
                    showToRechargeView(messagBean.data!!.content, true, false)
                }
            } else if ("push_endtimeslot" == key) {
                val messagBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (messagBean != null && messagBean.data != null) {
                    // switch_type 1 marks the end of a discount period and 2 its start;
                    // notifyDiscountPeriod uses the same values.
                    showDiscountPeriod(messagBean.data!!.content, 1)
                }
                // TERMINATE_TYPE is set even when the bean is missing and no dialog appears.
                Constant.TERMINATE_TYPE = 4
            } else if ("free_expired" == key) {
                // Expired free time sets TERMINATE_TYPE to 1 and opens the shared recharge dialog
                // with code 6; vip_expired below uses 2 and code 4.
                Constant.TERMINATE_TYPE = 1
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 6)
            } else if ("vip_expired" == key) {
                Constant.TERMINATE_TYPE = 2
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 4)
            } else if ("used_will_become_due" == key) {
                // On AB page "a" the recharge page is skipped, but TERMINATE_TYPE is still set to
                // 3.
                if (!TextUtils.equals("a", mGStreamApp.abPage)) showRechargeDialog("")
                Constant.TERMINATE_TYPE = 3
            } else if ("last_min_recharge" == key) {
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 1)
                Constant.TERMINATE_TYPE = 5
            } else if ("push_starttimeslot" == key) {
                val messagBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (messagBean != null && messagBean.data != null) {
                    showDiscountPeriod(messagBean.data!!.content, 2)
                }
            } else if ("push_youthModel" == key) {
                val messagBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (messagBean != null && messagBean.data != null) {
                    val content: String = messagBean.data!!.content
                    showNotifyYouthMode(content)
                }
            }
        }
    }

    /**
     * Dispatches notifications that carry a String; codes other than 33, 34 and 35 are ignored.
     */
    fun notifyMessage(type: Int, msg: String?) {
        if (type == NOTIFY_MSG_TYPE_RECHARGE) {
            showToRechargeView(msg, false, false)
        } else if (type == NOTIFY_MSG_TYPE_JOIN_MEMBER) {
            showStopUsingDlg(msg)
        } else if (type == NOTIFY_MSG_TYPE_CHANGE_DEDUCTION_MODE) {
            mGameView.showRadioMarquee(msg)
        }
    }

    /**
     * The interface notifies the message update UI
     */
    fun notifyMessage(type: Int, value: Int) {
        // Shadowed so the bitrate branch can swap in the last recorded bitrate.
        var value = value
        if (type == NOTIFY_MSG_TYPE_EXPERIENCE) {
            // Values up to 30 change nothing, 31 to 60 only set TERMINATE_TYPE, and above 60 the
            // marquee shows value / 60 in integer division, e.g. 125 gives "2".
            if (31 <= value && value <= 60) {
                // experience info
                Constant.TERMINATE_TYPE = 1
            } else if (value > 60) {
                var msg = mActivity.getString(R.string.dl_tip_time_expires_to_stop_using)
                msg = String.format(msg, "" + value / 60)
                mGameView.showRadioMarquee(msg)
            }
        } else if (type == NOTIFY_MSG_TO_REMIND_CONSUMPTION) {
           // This code carries no text, so the consumption dialog receives a null message.
           showSiwtchConsumptionDialog(null)
        } else if (type == NOTIFY_MSG_TYPE_RECHAREGE) {
            Constant.TERMINATE_TYPE = 3
            if (!TextUtils.equals("a", mGStreamApp.abPage)) showRechargeDialog("")
        } else if (type == NOTIFY_MSG_TO_REMIND_THE_BALANCE) {
            Constant.TERMINATE_TYPE = 1
            mGameView.showRadioMarquee(mActivity.getString(R.string.dl_tip_remind_the_balance))
        } else if (type == NOTIFY_MSG_TYPE_CHANGE_BITRATE) {
            // A last recorded bitrate above 6000 replaces the passed grade, e.g. a last change of
            // 8000 with value 3 formats the tip for 8000; at 6000 or below the passed value is
            // used.
            if (AccelerateTools.getInstance().getLastChangeBitrate() > 6000) {
                value = AccelerateTools.getInstance().getLastChangeBitrate()
            }
            val strBitrate = SPController.getInstance().getBitrateGradeStrTip(mActivity, value)
            val format = mActivity.getString(R.string.dl_has_been_witched_to)
            val tip: String = String.format(format, strBitrate)
            mGameView.showToast(tip, 3500)
        } else if (type == NOTIFY_MSG_TYPE_SHOW_KEYBOARD) {
            if (WordKeyboard.WORDKEYBOARD_AUTO_OPEN && !GameAccountHandler.isGameLoging) mGameView.showWordKeyboard(false, "4")
        }
    }

    /**
     * Handling discount period messages
     *
     */
    fun notifyDiscountPeriod(msg: String?) {
        // Parse failures and a null result end in the catch, which only logs, so a malformed
        // packet shows nothing.
        try {
            GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->" + 0)
            val imRes: IMRes = GsonHelper.getGson().fromJson<IMRes>(msg, object : TypeToken<IMRes?>() {}.type)
            // Only these three types are acted on, and a missing or empty data.msg skips the
            // prompt; any other type falls into the empty else.
            when (imRes.type) {
                "push_endtimeslot" -> if (imRes.data != null && !TextUtils.isEmpty(imRes.data.msg)) {
                    showDiscountPeriod(imRes.data.msg, 1)
                }
                "push_starttimeslot" -> if (imRes.data != null && !TextUtils.isEmpty(imRes.data.msg)) {
                    showDiscountPeriod(imRes.data.msg, 2)
                }
                "push_youthModel" -> {
                    if (imRes.data != null && !TextUtils.isEmpty(imRes.data.msg)) {
                        val youthModeMsg: String = imRes.data.msg
                        showNotifyYouthMode(youthModeMsg)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            GSLog.warning("--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:" + e.message)
        }
    }

    /**
     * Unless the GL renderer is already cached for this build fingerprint, adds a temporary
     * GLSurfaceView that reads glGetString(GL_RENDERER) into GLPreferences and then removes itself
     */
    fun writeGlPreferences(rootView: FrameLayout) {
        // The probe is skipped only when the stored fingerprint matches this build and a renderer
        // is already stored, e.g. after a system update the fingerprint changes and the probe runs
        // again.
        val prefs = GLPreferences.readPreferences(mActivity)
        if (prefs.savedFingerprint.equals(Build.FINGERPRINT, ignoreCase = true) &&
                prefs.glRenderer.isNotEmpty()) {
            return
        }
        // A GL context exists only once this view is attached and its surface is created, so the
        // renderer is read through a real view added to rootView.
        val glSurfaceView = GLSurfaceView(mActivity)
        glSurfaceView.setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {

                // Runs on the GL thread, where the GL10 handle is valid; the renderer is stored
                // and persisted before the view is taken down.
                prefs.glRenderer = gl.glGetString(GLES10.GL_RENDERER)
                prefs.savedFingerprint = Build.FINGERPRINT
                prefs.writePreferences()
                GSLog.info("Fetched GL Renderer: " + prefs.glRenderer)

                // View changes must happen on the UI thread, so the removal is posted there; it is
                // skipped once the activity is finishing.
                mActivity.runOnUiThread(Runnable {

                    // Destroy this GL context
                    if (!mActivity.isFinishing) {
                        rootView.removeView(glSurfaceView)
                    }
                })
            }

            override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {

            }

            override fun onDrawFrame(gl: GL10) {

            }
        })
        // Index 0 places the probe view beneath the other children of rootView.
        rootView.addView(glSurfaceView, 0)
    }

    /**
     * Shows the tips after connecting; afterGuide shows them even if the suspension ball guide
     * has not been shown yet
     */
    fun showConnectedTips(afterGuide: Boolean, inputHelper: InputHelper?) {
        // Nothing is shown until the suspension-ball guide flag is stored or the caller passes
        // afterGuide = true.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)
                && !afterGuide) {
            return
        }
        // On cellular data the traffic dialog takes over and returns early without clearing
        // isFirstConnected; its Continue and Change buttons then fetch ads and clear the flag
        // themselves.
        if (mPresenter.isDataConnection()) {
                // Effectively, the dialog shows unless the "not notify today" flag is set and its
                // stored time falls on today, so a flag saved on an earlier day lets the dialog
                // appear again.
                if (!SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                        || SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                        && !DateTimeUtil.isToday(SPController.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0L))) {
                    showDataConnectionDlg(true, inputHelper)
                    return
                } else if (isFirstConnected) {
                    // When the flag holds for today, the dialog is skipped and the mode tip shows,
                    // on the first connection only.
                    showConnectedSecondLevelTips(inputHelper)
                }
        } else {
            if (isFirstConnected) {
                showConnectedSecondLevelTips(inputHelper)
            }
        }
        GSLog.info("adadad doGetAds0 "+mGStreamApp.isFirstLogin()+" , "+isFirstConnected)
        // Ads are requested only for a first login on the first connection, and the flag is
        // cleared right after, so later calls skip both the tip and the fetch.
        if (mGStreamApp.isFirstLogin() && isFirstConnected) {
            mPresenter.doGetAds()
        }
        isFirstConnected = false
    }

    /**
     * Displays a prompt dialog box for using cellular data
     */
    private fun showDataConnectionDlg(showOtherTips: Boolean, inputHelper: InputHelper?) {
        // Asks the presenter for the free-flow state, and the dialog opens from the callback.
        // Trace: "" shows a plain dialog; "1" asks isFreeFlow and sets needFreeFlow with the apply
        // URL when the body qualifies; any other value also asks, but passes the URL with
        // anotherStr true and the second label. Without a qualifying body, both non-empty cases
        // pass no URL.
        mPresenter.getUniFreeFlow { uni_streaming ->
            if ("" == uni_streaming) {
                showCbPromptDialog(false, "", showOtherTips, inputHelper,"普通流量卡",false)
            } else {
                mPresenter.isFreeFlow { body ->
                    if ("1" == uni_streaming) {
                        // A body qualifies only when it is non-null, free flow is on, the apply
                        // button is allowed and apply_url is non-empty.
                        if (body != null && body.is_free_flow && body.is_show_apply_btn && !TextUtils.isEmpty(body.apply_url)) {
                            showCbPromptDialog(true, body.apply_url, showOtherTips, inputHelper,"普通流量卡",false)
                        } else {
                            showCbPromptDialog(false, "", showOtherTips, inputHelper,"普通流量卡",false)
                        }
                    } else {
                        if (body != null && body.is_free_flow && body.is_show_apply_btn && !TextUtils.isEmpty(body.apply_url)) {
                            showCbPromptDialog(false, body.apply_url, showOtherTips, inputHelper,"联通免流卡",true)
                        } else {
                            showCbPromptDialog(false, "", showOtherTips, inputHelper,"联通免流卡",false)
                        }
                    }
                }
            }
        }
    }

    /**
     * needFreeFlow and anotherStr go to the dialog constructor, url is used only by the free-flow
     * button, and alertStr is sent with every tracking event.
     */
    private fun showCbPromptDialog(needFreeFlow: Boolean, url: String?, showOtherTips: Boolean, inputHelper: InputHelper?, alertStr:String,anotherStr:Boolean): CbPromptDialogNew {

        val cpdn = CbPromptDialogNew(mActivity, 1,needFreeFlow,anotherStr)
        cpdn.setOnPhoneTrafficEventListener(object : CbPromptDialogNew.OnPhoneTrafficEventListener {
            // Continue keeps streaming on cellular data; showOtherTips decides whether the mode
            // tip follows.
            override fun onContinueClicked() {
                if (showOtherTips) {
                    showConnectedSecondLevelTips(inputHelper)
                }
                if (mGStreamApp.isFirstLogin() && isFirstConnected) {
                    mPresenter.doGetAds()
                }
                isFirstConnected = false
                TrackUtil.trackFreeFlowClick("14",mGStreamApp.serverIdcId,alertStr)
            }

            override fun onNeedFreeClicked() {
                // Opens url in a web view titled dl_get_uni_title and leaves isFirstConnected
                // unchanged.
                DLInteractiveApp.getInstance().startWebViewActivity(mActivity.getString(R.string.dl_get_uni_title), url, false,mGStreamApp.getProductCode())
                TrackUtil.trackFreeFlowClick("16",mGStreamApp.serverIdcId,alertStr)
            }

            override fun onChangeClicked() {
                // Opens the system Wi-Fi settings, then runs the same ad fetch and flag reset as
                // Continue, but without the mode tip.
                mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                if (mGStreamApp.isFirstLogin() && isFirstConnected) {
                    mPresenter.doGetAds()
                }
                isFirstConnected = false
                TrackUtil.trackFreeFlowClick("15",mGStreamApp.serverIdcId,alertStr)
            }

            override fun onCbClicked(isChecked: Boolean) {
                // Only checking the box is tracked; unchecking sends nothing.
                if (isChecked){
                    TrackUtil.trackFreeFlowClick("5",mGStreamApp.serverIdcId,alertStr)
                }
            }
        })
        cpdn.show()
        return cpdn
    }

    /**
     * Prompt different information depending on whether the mouse mode is used
     */
    internal fun showConnectedSecondLevelTips(inputHelper: InputHelper?) {
        var tips: String

        //Determine whether to set the operating mode
        val mouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true)
        // key_mouse_mode defaults to true, so an unset preference counts as mouse mode. Touch mode
        // with an external device and SHOW_EXTERNAL_DIALOG set hands off to the helper's
        // mouse-mode prompt instead of showing a toast, and a null inputHelper always takes the
        // toast path.
        if (!mouseMode && inputHelper != null && inputHelper.isHasExtralDev() && ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            inputHelper.showMouseMode(-1)
        } else {
            tips = mActivity.getString(R.string.dl_operate_mode_tips)
            var mode = if (mouseMode) {
                // When ConstantData.IS_ZSWK is set, its own mouse-mode wording fills the tip.
                if (ConstantData.IS_ZSWK) mActivity.getString(R.string.dl_mouse_mode_zswk) else mActivity.getString(R.string.dl_mouse_mode)
            } else {
                mActivity.getString(R.string.dl_touch_screen_mode)
            }

            tips = String.format(tips, mode)
            mGameView.showToast(tips)
        }
    }

    /**
     * Binds the activity's banner views on the first call only. The layout must contain
     * view_tobe_member, tv_message and img_close, or the !! dereferences throw.
     */
    fun showToRechargeView(message: String?, isJoinMembership: Boolean, showClose: Boolean) {
        mIsJoinMembership = isJoinMembership

        if (mTobeMemberView == null) {
            mTobeMemberView = mActivity.findViewById(R.id.view_tobe_member)
            mTobeMemberMarqueeView = mActivity.findViewById(R.id.tv_message)
            mTobeMemberCloseView = mActivity.findViewById(R.id.img_close)

            mTobeMemberCloseView!!.setOnClickListener(mNoDoubleClickListener)

            val btCharge = mActivity.findViewById<Button>(R.id.btn_charge)

            btCharge.setOnClickListener(mNoDoubleClickListener)
        }
        // The button label is set again on every call, since one banner serves both the recharge
        // and the membership prompts.
        mActivity.findViewById<Button>(R.id.btn_charge).text = mActivity.getString(if (isJoinMembership) R.string.dl_open_vip else R.string.dl_click_to_recharge)
        mTobeMemberView!!.requestFocus()
        mTobeMemberView!!.visibility = View.VISIBLE
        // A null or empty message falls back to the insufficient-time text.
        mTobeMemberMarqueeView!!.content = if (TextUtils.isEmpty(message)) mActivity.getString(R.string.dl_insufficient_time) else message
        mTobeMemberCloseView!!.visibility = if (showClose) View.VISIBLE else View.GONE

        TrackUtil.trackControlGuidance("3", "")
    }

    /**
     * Pop experience over the expiration prompt dialog
     */
    fun showStopUsingDlg(msg: String?) {
        // The flag lives on the presenter and is set before the post to the UI thread, so later
        // calls return at once until something clears it.
        if (mPresenter.displayedStopUsingDialog) { return;}
        mPresenter.displayedStopUsingDialog = true
        mActivity.runOnUiThread {
            // A getIsVIP() of 0 gets a fresh ExperienceOverDialog each time; any other value
            // reuses the cached StopUsingDialog with msg.
            if (mGStreamApp.getIsVIP() == 0) {
                val experienceListener = object : ExperienceOverDialog.OnExperienceListener {
                    override fun onFinish() {
                        BroadcastHelper.sendAdBroadcastToApp(mGStreamApp, mActivity)
                        // Sends the ad broadcast first; leaveDesktop is skipped if no listener was
                        // registered.
                        if (mOnGameViewListener != null) mOnGameViewListener!!.leaveDesktop()
                    }

                    override fun onOpenVip() {
                        CommonTaskUtils.doRecharge(mActivity, "6", mGStreamApp.productCode, mGStreamApp.abPage)
                        // Resets TERMINATE_TYPE to 0 after opening recharge with source "6".
                        Constant.TERMINATE_TYPE = 0
                    }
                }
                val experienceOverDialog = ExperienceOverDialog(mActivity, experienceListener)
                if (!mActivity.isFinishing) {
                    experienceOverDialog.show()
                }
            } else {
                if (mStopUsingDialog == null) {
                    mStopUsingDialog = StopUsingDialog(mActivity)
                    mStopUsingDialog!!.setOnConfirmClickListener {
                        BroadcastHelper.sendAdBroadcastToApp(mGStreamApp, mActivity)
                    }
                }
                // A dialog that is already showing is left as it is, and its text is not updated.
                if (mStopUsingDialog!!.isShowing) {
                    return@runOnUiThread
                }
                if (!mActivity.isFinishing()) {
                    mStopUsingDialog!!.showStopUsingDialog(mActivity, msg)
                }
            }
        }
    }

    /**
     * Pop change you to conserve consumption tips dialog box
     */
    private fun showSiwtchConsumptionDialog(msg: String?) {
        // Created once; each call shows it again with the current cid and cType.
        if (mToMindConsumptionDialog == null) {
            mToMindConsumptionDialog = ToMindConsumptionDialog(mActivity)
        }
        if (!mActivity.isFinishing) {
            mToMindConsumptionDialog!!.showToMindConsumptionDialog(mGStreamApp.cid, mGStreamApp.getcType(), msg)
        }
    }

    /**
     * Opens the recharge page
     */
    private fun showRechargeDialog(msg: String?) {
        // msg is unused; every call opens recharge source "4" with the app's product code and AB
        // page.
        CommonTaskUtils.doRecharge(mActivity, "4", mGStreamApp.productCode, mGStreamApp.abPage)
    }

    /**
     * Shows the youth mode prompt
     */
    private fun showNotifyYouthMode(msg: String) {
        // Built once with a confirm button that only dismisses; later calls replace the text and
        // show it again.
        if (mYouthModeDialog == null) {
            mYouthModeDialog = PromptDialog(mActivity)
            mYouthModeDialog!!.setConfirmText(mActivity.getString(R.string.dl_i_known))
            mYouthModeDialog!!.setConfirmListener { dialog ->
                mYouthModeDialog!!.dismiss()
            }
        }
        mYouthModeDialog!!.setContentText(msg)
        mYouthModeDialog!!.show()
    }

    /**
     * Displays a pop-up box for clipboard based on user selection
     */
    fun showPastDlg() {
        // A new dialog is created on each call and not kept in a field, so closeDialogs cannot
        // reach it.
        val dialog = PromptDialog(mActivity)
        dialog.setContentText(mActivity.getString(R.string.dl_use_clipboard_tip))
        dialog.setConfirmListener { dialog ->
            dialog.dismiss()
            // Confirming saves clipboard consent and sends the clipboard data, then posts the
            // paste to the shared handler 1000 ms later.
            SPController.getInstance().setBooleanValue("key_use_clipboard", true)
            mPresenter.sendClipboardData()
            HandlerHelper.getInstance().postDelayed({ mPresenter.doClickPaste() }, 1000)
        }
        dialog.setCancelClickListener { dialog -> dialog.dismiss() }
        dialog.show()

        dialog.setNoTitle()
        dialog.showCancelButton(true)
    }

    /**
     * For the first time to enter the game to guide the user to open the floating ball
     */
    fun showGuideDialog() {
        // TV devices never see the guide.
        if (SPController.getInstance().getBooleanValue("key_device_type_tv", false)) {
            //The TV does not display the suspension ball
            return
        }
        // Shows only while the guide flag is unset and only when ConstantData.IS_ZSWK is set; the
        // finishing check runs on the UI thread just before showing.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            mActivity.runOnUiThread {
                if (!mActivity.isFinishing && ConstantData.IS_ZSWK) {
                        showSuspendBallGuideZswk()
                }
            }
        }
    }

    private fun showSuspendBallGuideZswk() {
        if (mGuideSuspendBallZswkDialog == null) {
            // Tapping the guide opens the control panel.
            val guideSuspendballZswkListener = GuideSuspendballZswkDialog.OnGuideSuspendballZswkListener { v ->
                mGameView.openControlPanel()
            }
            mGuideSuspendBallZswkDialog = GuideSuspendballZswkDialog(mActivity, guideSuspendballZswkListener)
        }
        if (!mGuideSuspendBallZswkDialog!!.isShowing) {
            mGuideSuspendBallZswkDialog!!.show()
        }
    }

    /**
     * 节假日活动期间提示
     */
    fun showDiscountPeriod(msg: String?, switch_type: Int) {
        // Tracking fires on every call, even when the activity is finishing and nothing is shown.
        TrackUtil.trackEntryPeriod("2")
        // msg passes through replaceSDKMsg before display, and onTip applies the same replacement
        // to its own text.
        val tip = CommonUtils.replaceSDKMsg(msg)
        if (mDiscountPeriodTipDialog == null) {
            mDiscountPeriodTipDialog = DiscountPeriodTipDailog(mActivity)
            mDiscountPeriodTipDialog!!.setOnOperateListener(object : DiscountPeriodTipDailog.OnOperateListener {
                override fun onTip(msg: String) {
                    val content = CommonUtils.replaceSDKMsg(msg)
                    mGameView.showRadioMarquee(content)
                    Constant.TERMINATE_TYPE = 0
                }

                override fun onDismiss() {
                    // Clearing the field on dismiss makes the next call build a new dialog with
                    // fresh listeners.
                    mDiscountPeriodTipDialog = null
                }

                override fun onRecharge() {
                    CommonTaskUtils.doRecharge(mActivity, "4", mGStreamApp.productCode, mGStreamApp.abPage)
                }
            })
        }
        if (!mActivity.isFinishing()) {
            mDiscountPeriodTipDialog!!.showDiscountPeriodTipDialog(tip, mGStreamApp, switch_type)
        }
    }

    /**
     * Pop up a dialog asking if you want to change to mouse mode
     */
    fun showMouseModeTipDialog(inputHelper: InputHelper?) {
        // Text, buttons and cancel settings are applied once; the listeners below are attached
        // again on every call, so they use the current inputHelper.
        if (mMouseModeTipDialog == null) {
            mMouseModeTipDialog = PromptDialog(mActivity)
            if (ConstantData.IS_ZSWK) {
                mMouseModeTipDialog!!.setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_zswk))
            } else {
                mMouseModeTipDialog!!.setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_new))
            }
            mMouseModeTipDialog!!.setCancelText(mActivity.getString(R.string.dl_mouse_mode_no))
            mMouseModeTipDialog!!.setConfirmText(mActivity.getString(R.string.dl_mouse_mode_yes))
            mMouseModeTipDialog!!.setCanceledOnTouchOutside(false)
            // Back presses and outside touches cannot close it, so only the two buttons dismiss
            // it.
            mMouseModeTipDialog!!.setCancelable(false)
            mMouseModeTipDialog!!.showCancelButton(true)
        }
        // Any dismissal, by either button, leads into the input-method tip.
        mMouseModeTipDialog!!.setOnDismissListener { showInputMethodTip(inputHelper) }

        mMouseModeTipDialog!!.setCancelClickListener { dialog -> dialog.dismiss() }
        mMouseModeTipDialog!!.setConfirmListener { dialog ->
            dialog.dismiss()
            // Yes saves mouse mode and switches the game view into it.
            SPController.getInstance().setBooleanValue("key_mouse_mode", true)
            mGameView.setMouseMode(true, true)
        }
        mMouseModeTipDialog!!.show()

        mMouseModeTipDialog!!.setNoTitle()
        mMouseModeTipDialog!!.showCancelButton(true)
    }

    /**
     * The mouse mode is used to prompt the user to switch input methods
     */
    fun showInputMethodTip(mInputHelper: InputHelper?) {
        // Both preferences default to true; in touch mode the method returns without showing
        // anything.
        val mouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true)
        val needShowTipInputMethod = SPController.getInstance().getBooleanValue("key_need_show_tip_input_method", true)
        if (!mouseMode) return
        // Shows at most once per instance through mHasShowInputTip, and never again once "do not
        // remind again" saves false. It appears when no helper is given or getIsSogoInput() is
        // true.
        if (needShowTipInputMethod && !mHasShowInputTip) {
            if (mInputHelper == null || mInputHelper.getIsSogoInput()) {
                if (mInputMethodTipDialog == null) {
                    mInputMethodTipDialog = PromptDialog(mActivity)
                    mInputMethodTipDialog!!.setContentText(mActivity.getString(R.string.dl_input_method_tip))
                    mInputMethodTipDialog!!.setCancelText(mActivity.getString(R.string.dl_do_not_remind_again))
                    mInputMethodTipDialog!!.setConfirmText(mActivity.getString(R.string.dl_i_known))
                }
                mInputMethodTipDialog!!.setCancelClickListener { dialog ->
                    dialog.dismiss()
                    // The cancel button carries the do-not-remind text, so it turns the tip off
                    // for good; tracking sends "1" here and "0" for confirm.
                    SPController.getInstance().setBooleanValue("key_need_show_tip_input_method", false)
                    TrackUtil.trackInputDetection("1")
                }
                mInputMethodTipDialog!!.setConfirmListener { dialog ->
                    dialog.dismiss()
                    TrackUtil.trackInputDetection("0")
                }
                mInputMethodTipDialog!!.show()

                mInputMethodTipDialog!!.setNoTitle()
                mInputMethodTipDialog!!.showCancelButton(true)

                mHasShowInputTip = true
            }
        }
    }

    fun showRequestAudioDialog(activity: Activity) {
    }

    fun showAdDialog(adBean: AdBean?) {
        mAdBean = adBean
        GSLog.info("adadad showAdDialog0 = "+ GsonUtil.ToJsonString(adBean))
        // Each run shows the current mAdBean 4 minutes after it was scheduled and, while fewer
        // than two have been shown, schedules the next one, e.g. a first call at minute 0 shows
        // ads at minutes 4 and 8.
        mShowAdRunnable = Runnable {
            // If the activity is finishing, the run stops without showing or rescheduling.
            if (mActivity.isFinishing) return@Runnable
            // The AdDialog is built once and reused by later runs.
            if (mAdDialog == null) mAdDialog = AdDialog(mActivity,mGStreamApp.productCode)
            GSLog.info("adadad showAdDialog1 = "+ GsonUtil.ToJsonString(mAdBean))
            mAdDialog!!.showAd(mAdBean)
            //Show the ad at most twice
            if (++mShowAdCount < 2) {
                GSLog.info("adadad showAdDialog2 = "+ GsonUtil.ToJsonString(mAdBean))
                showAdDialog(mAdBean)
            }
        }

        if (mShowAdRunnable != null) {
            HandlerHelper.getInstance().postDelayed(mShowAdRunnable, 4 * 60 * 1000L)
        }
    }

    /**
     * Close all pop-up when activity is destroyed
     */
    fun closeDialogs() {
        // Only dialogs kept in fields are reached here, and each is dismissed only if it is
        // currently showing.
        if (mStopUsingDialog != null) {
            if (mStopUsingDialog!!.isShowing) {
                mStopUsingDialog!!.dismiss()
            }
        }
        if (mToMindConsumptionDialog != null) {
            if (mToMindConsumptionDialog!!.isShowing) {
                mToMindConsumptionDialog!!.dismiss()
            }
        }
        if (mRemindTheRechargeDialog != null) {
            if (mRemindTheRechargeDialog!!.isShowing) {
                mRemindTheRechargeDialog!!.dismiss()
            }
        }
        if (mYouthModeDialog != null) {
            if (mYouthModeDialog!!.isShowing) {
                mYouthModeDialog!!.dismiss()
            }
        }
        if (mGuideSuspendBallZswkDialog != null) {
            if (mGuideSuspendBallZswkDialog!!.isShowing) {
                mGuideSuspendBallZswkDialog!!.dismiss()
            }
        }

        if (mDiscountPeriodTipDialog != null) {
            if (mDiscountPeriodTipDialog!!.isShowing) {
                mDiscountPeriodTipDialog!!.dismiss()
            }
        }
        if (mMouseModeTipDialog != null) {
            if (mMouseModeTipDialog!!.isShowing) {
                mMouseModeTipDialog!!.dismiss()
            }
        }
        if (mInputMethodTipDialog != null) {
            if (mInputMethodTipDialog!!.isShowing) {
                mInputMethodTipDialog!!.dismiss()
            }
        }
        if (mAdDialog != null) {
            if (mAdDialog!!.isShowing) {
                mAdDialog!!.dismiss()
            }
        }
    }
}
