/*
 * Turns in-game push messages and numeric notifications from a streaming session into marquees,
 * toasts and dialogs, and records a termination code in the shared Constant.TERMINATE_TYPE as it
 * goes. Most dialogs are created lazily, kept in fields, reused across calls and dismissed
 * together by closeDialogs. Network lookups (free-flow status, ads, clipboard) go through the
 * presenter, and on-screen widgets come from GameViewLocal. On connect, showConnectedTips chooses
 * between a mobile-data prompt and an input-mode tip, and on first login it triggers the ad fetch.
 * showAdDialog then shows ads on a four-minute delay and reschedules itself once.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.lornelia.base.communication.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.dlbaselib.util.GsonUtil
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.FreeFlowBean
import com.lornelia.gamestream.core.io.im.IMRes
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.dialog.AdDialog
import com.lornelia.gamestream.core.ui.dialog.DiscountPeriodTipDailogLocal
import com.lornelia.gamestream.core.ui.dialog.ExperienceOverDialog
import com.lornelia.gamestream.core.ui.dialog.GuideSuspendballZswkDialog
import com.lornelia.gamestream.core.ui.dialog.InputMethodTipDialog
import com.lornelia.gamestream.core.ui.dialog.RemindTheRechargeDialog
import com.lornelia.gamestream.core.ui.dialog.StopUsingDialog
import com.lornelia.gamestream.core.ui.dialog.ToMindConsumptionDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialogNew
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.BroadcastHelperLocal
import com.lornelia.gamestream.core.widget.messageview.MarqueeView
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.evvovia.games.preferences.GLPreferences
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.InputHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.task.GameAccountHandler
import com.evvovia.gamestream.core.utils.GSLog
import com.evvovia.gamestream.core.utils.OnNoDoubleClickListener

import com.google.gson.reflect.TypeToken

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 游戏界面的消息处理与各类弹框
 */
class GameViewSubLocal(app: GStreamAppLocal, presenter: GameViewPLocal, activity: Activity, gameViewLocal: GameViewLocal) {
    /**
     * Session object read at call time for product code, A/B page, first-login state, VIP state
     * and server IDC id, so later changes to it are picked up.
     */
    private var mGStreamAppLocal: GStreamAppLocal = app
    private val mPresenter: GameViewPLocal = presenter
    private var mActivity: Activity = activity
    private val mGameViewLocal: GameViewLocal = gameViewLocal
    /**
     * Last ad passed to showAdDialog; the delayed runnable reads this field rather than its own
     * argument, so a newer call changes what an already pending runnable shows.
     */
    private var mAdBean: AdBean? = null
    private var mRemindTheRechargeDialog: RemindTheRechargeDialog? = null
    private var mAdDialog: AdDialog? = null
    /**
     * Kept in memory only, so it resets with each instance, unlike the persisted
     * key_need_show_tip_input_method preference that showInputMethodTip also checks.
     */
    private var mHasShowInputTip: Boolean = false //是否展示过 输入法检测
    /**
     * Receives leaveDesktop when the user backs out of ExperienceOverDialog; until
     * setOnGameViewListener is called it stays null and that step is skipped.
     */
    private var mOnGameViewLocalListener: OnGameViewLocalListener? = null
    /**
     * Forwarded as the last argument of doRecharge when the charge button in the member banner is
     * clicked.
     */
    private var mIsJoinMembership: Boolean = false
    private var mTobeMemberCloseView: ImageView? = null
    private var mTobeMemberMarqueeView: MarqueeView? = null
    /**
     * The close click dereferences this view with !!, so it must be assigned before the close icon
     * can be clicked.
     */
    private var mTobeMemberView: View? = null
    /**
     * Codes 1 to 5 and 50 are matched only by notifyMessage(Int, Int), where the Int argument
     * means something different for each code.
     */
    private val NOTIFY_MSG_TYPE_EXPERIENCE = 1
    private val NOTIFY_MSG_TYPE_RECHAREGE = 2
    private val NOTIFY_MSG_TO_REMIND_CONSUMPTION = 3
    private val NOTIFY_MSG_TO_REMIND_THE_BALANCE = 4
    private val NOTIFY_MSG_TYPE_CHANGE_BITRATE = 5
    private val NOTIFY_MSG_TYPE_SHOW_KEYBOARD = 50

    /**
     * These three codes are matched only by notifyMessage(Int, String?); passing them to the Int
     * overload does nothing.
     */
    private val NOTIFY_MSG_TYPE_RECHARGE = 33
    private val NOTIFY_MSG_TYPE_JOIN_MEMBER = 34 //加入游戏战盟
    private val NOTIFY_MSG_TYPE_CHANGE_DEDUCTION_MODE = 35 //切换为扣除平台币

    /**
     * Counts ads shown by this instance and is never reset; the runnable reschedules itself only
     * while the count is still below 2 after incrementing.
     */
    private var mShowAdCount = 0
    /**
     * Holds only the most recently built runnable; reassigning it does not remove an earlier one
     * already posted to the handler.
     */
    private var mShowAdRunnable: Runnable? = null

    /**
     * Public; after doReceiveMsg it holds the key of the last entry iterated, whether or not that
     * key was recognised.
     */
    var mTypeStr: String = ""

    /**
     * Stays true until the first connection's tips have been handled, either at the end of
     * showConnectedTips or by a mobile-data dialog button. It gates the input-mode tip and the ad
     * fetch to the first connection.
     */
    private var isFirstConnected = true //是否是初次连接

    /**
     * One debounced listener serves both the charge button and the close icon, dispatching on the
     * clicked view's id; other ids are ignored.
     */
    private val mNoDoubleClickListener: OnNoDoubleClickListener = object : OnNoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            val id = v.id
            if (id == R.id.btn_charge) {
                // Opens the recharge flow with the current product code and A/B page, plus the
                // membership flag held in mIsJoinMembership.
                CommonTaskUtils.doRecharge(mActivity, "7", mGStreamAppLocal.productCode, mGStreamAppLocal.abPage, mIsJoinMembership)
            } else if (id == R.id.img_close) {
                // Hides the banner and records the close event, tagged with the recharge title
                // string.
                mTobeMemberView!!.visibility = View.GONE
                TrackUtil.trackRadioAdLocal("4", "2", mActivity.getString(R.string.dl_recharge_anasy_title), mGStreamAppLocal)
            }
        }
    }

    fun setOnGameViewListener(listener: OnGameViewLocalListener) {
        this.mOnGameViewLocalListener = listener
    }


    /**
     * Each map entry is one message: the key is its type and the value its payload. A null or
     * empty map returns at once. Several entries are handled in HashMap iteration order, which is
     * unspecified, so with several types the order of dialogs is not fixed.
     */
    fun doReceiveMsg(value: HashMap<String, Any>?) {
        if (value == null || value.isEmpty()) {
            return
        }
        for ((key, value1) in value) {
            val msgType: String = key
            val msgBean: Any = value1
            mTypeStr = msgType
            // Payload casts check only the raw MessagBean class. A value of another class throws
            // ClassCastException, which is not caught here, and entries still to come are then
            // skipped.
            if ("push-radio" == msgType) {
                //收到跑马灯消息
                val radioBean = msgBean as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (radioBean != null && radioBean.data != null) {
                    mGameViewLocal.showMarqueeLayout(radioBean)
                }


            } else if ("recharge_guide" == msgType) {


                // Recharge-guide pushes reuse the recharge banner path with isJoinMembership set
                // to true and no close button.
                val guideBean = msgBean as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (guideBean != null && guideBean.data != null) {
                    val msgData: RadioMsgHelper.BaseBean = guideBean.data!!
                    showToRechargeView(msgData.content, true, false)
                }

            } else if ("push_endtimeslot" == msgType) {
                //收到后台结束优惠时段消息
                val endBean = msgBean as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (endBean != null && endBean.data != null) {
                    val msgData: RadioMsgHelper.BaseBean = endBean.data!!
                    // Switch type 1 marks the end of the discount period in
                    // DiscountPeriodTipDailogLocal.
                    showDiscountPeriod(msgData.content, 1)
                }
                // Set even when the payload or its data is null, so an end-of-period push always
                // records termination code 4.
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 4
            } else if ("free_expired" == msgType) {
                //免费时长用完 弹窗
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 1
                // The termination code is written before the recharge dialog is requested; the Int
                // argument is passed through to DLInteractiveApp unchanged.
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 6)
            } else if ("vip_expired" == msgType) {//会员用完 弹窗
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 2
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 4)
            } else if ("used_will_become_due" == msgType) {
                //A版本的用户不再弹框
                if (!TextUtils.equals("a", mGStreamAppLocal.abPage)) {
                    // TextUtils.equals is case-sensitive, so only an abPage of exactly "a" skips
                    // the recharge flow; termination code 3 is recorded either way.
                    showRechargeDialog("")
                }
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 3
            } else if ("last_min_recharge" == msgType) {
                // Unlike the other branches, the dialog is requested before the termination code
                // is set.
                DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 1);
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 5
            } else if ("push_starttimeslot" == msgType) {//收到后台通知开始优惠时长
                val startBean = msgBean as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (startBean != null && startBean.data != null) {
                    val msgData: RadioMsgHelper.BaseBean = startBean.data!!
                    // Switch type 2 marks the start of the period; this branch leaves
                    // TERMINATE_TYPE unchanged.
                    showDiscountPeriod(msgData.content, 2)
                }
            } else if ("push_youthModel" == msgType) {//青少年模式弹框
                val youthData = msgBean as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                if (youthData != null && youthData.data != null) {
                    val msgData: RadioMsgHelper.BaseBean = youthData.data!!
                    // Only payloads with non-null data reach the youth-mode dialog; the text shown
                    // is the data's content.
                    showNotifyYouthMode(msgData.content)
                }
            }
        }
    }

    /**
     * Codes other than 33, 34 and 35 are ignored; msg may be null and is passed on unchanged.
     */
    fun notifyMessage(type: Int, msg: String?) {
        if (type == NOTIFY_MSG_TYPE_RECHARGE) {
            showToRechargeView(msg, false, false)
        } else if (type == NOTIFY_MSG_TYPE_JOIN_MEMBER) {
            // Code 34 opens the stop-using dialog, which is shown at most once per presenter
            // because of the flag checked in showStopUsingDlg.
            showStopUsingDlg(msg)
        } else if (type == NOTIFY_MSG_TYPE_CHANGE_DEDUCTION_MODE) {//弹出试玩卡切换成扣除平台币提示
            mGameViewLocal.showRadioMarquee(msg)
        }
    }

    fun notifyMessage(type: Int, value: Int) {
        if (type == NOTIFY_MSG_TYPE_EXPERIENCE) {
            // For the experience code, value is a number of seconds left: 31 to 60 only records
            // code 1, above 60 shows a marquee, and 30 or less does nothing.
            if (31 <= value && value <= 60) {
                com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 1
            } else if (value > 60) {
                val msg: String = mActivity.getString(R.string.dl_tip_time_expires_to_stop_using)
                // Integer division gives whole minutes, for example value 150 gives 150 / 60 = 2,
                // so "2" fills the placeholder.
                val showMsg: String = java.lang.String.format(msg, (value / 60).toString())
                mGameViewLocal.showRadioMarquee(showMsg)
            }
        } else if (type == NOTIFY_MSG_TO_REMIND_CONSUMPTION) {
            // The consumption dialog receives a null message from this path.
            showSiwtchConsumptionDialog(null)
        } else if (type == NOTIFY_MSG_TYPE_RECHAREGE) {
            // Same handling as the used_will_become_due push in doReceiveMsg: code 3 is recorded
            // and the recharge flow is skipped for A-page users.
            com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 3
            //A版本的用户不再弹框
            if (!TextUtils.equals("a", mGStreamAppLocal.abPage)) {
                showRechargeDialog("")
            }

        } else if (type == NOTIFY_MSG_TO_REMIND_THE_BALANCE) {
            com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 1
            // Records code 1 and shows the balance reminder as a marquee rather than a dialog.
            mGameViewLocal.showRadioMarquee(mActivity.getString(R.string.dl_tip_remind_the_balance))
        } else if (type == NOTIFY_MSG_TYPE_CHANGE_BITRATE) {
            // Here value is a bitrate in kbps. It is replaced by AccelerateTools' last changed
            // bitrate when that exceeds 6000, for example value 3000 with a last bitrate of 8000
            // gives 8000.
            var bitrateKpbs = value
            if (AccelerateTools.getInstance().lastChangeBitrate > 6000) {
                bitrateKpbs = AccelerateTools.getInstance().lastChangeBitrate
            }
            // Maps the chosen kbps to a clarity label, which fills the placeholder of the
            // "switched to" string.
            val mClarity = SPControllerLocal.getInstance().getBitrateGradeStrTip(mActivity, bitrateKpbs)
            var msg = mActivity.getString(R.string.dl_has_been_witched_to)
            msg = java.lang.String.format(msg, mClarity)
            mGameViewLocal.showToast(msg, 3500)
        } else if (type == NOTIFY_MSG_TYPE_SHOW_KEYBOARD) {
            // The word keyboard opens only when auto-open is enabled and no game-account login is
            // in progress; the "4" is passed through to showWordKeyboard.
            if (WordKeyboard.WORDKEYBOARD_AUTO_OPEN && !GameAccountHandler.isGameLoging) {
                mGameViewLocal.showWordKeyboard(false, "4")
            }
        }
    }

    /**
     * 处理优惠消息
     */
    fun notifyDiscountPeriod(str: String?) {
        // A null or malformed JSON string makes parsing or the non-null IMRes assignment throw.
        // The catch logs it, and nothing is shown.
        try {
            GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->0")
            val imResBean: IMRes = GsonHelper.getGson().fromJson(str, object : TypeToken<IMRes?>() {}.type)

            // Handles the same three types as doReceiveMsg, but reads the text from data.getMsg()
            // and skips empty text. Unlike the push path, an end-of-period message here does not
            // set TERMINATE_TYPE.
            when (imResBean.type) {
                "push_endtimeslot" //收到后台结束优惠时段消息
                -> if (imResBean.data != null && !TextUtils.isEmpty(imResBean.data.getMsg())) {
                    val msg: String = imResBean.data.getMsg()
                    showDiscountPeriod(msg, 1)
                }
                "push_starttimeslot" //收到后台通知开始优惠时长
                -> if (imResBean.data != null && !TextUtils.isEmpty(imResBean.data.getMsg())) {
                    val msg: String = imResBean.data.getMsg()
                    showDiscountPeriod(msg, 2)
                }
                "push_youthModel" -> if (imResBean.data != null && !TextUtils.isEmpty(imResBean.data.getMsg())) {
                    val msg: String = imResBean.data.getMsg()
                    showNotifyYouthMode(msg)
                }
                else -> {}
            }

        } catch (e: java.lang.Exception) {
            GSLog.warning("--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:" + e.message)
        }
    }

    /**
     * 写入配置表信息
     */
    fun writeGlPreferences(rootView: FrameLayout) {
        // The renderer is fetched again when the saved fingerprint differs from Build.FINGERPRINT
        // (ignoring case) or no renderer was saved. Otherwise nothing is added to the layout.
        val prefConfig = GLPreferences.readPreferences(mActivity)
        // If the GPU or device model has changed, we need to re-fetch the values
        if (!prefConfig.savedFingerprint.equals(Build.FINGERPRINT, ignoreCase = true) || prefConfig.glRenderer.isEmpty()) {
            // Queue a GL view to fetch the GL_RENDERER string
            val view = GLSurfaceView(mActivity)
            // onSurfaceCreated runs on the GL thread and only after the view is attached and its
            // surface exists, which is why the view is added to rootView below.
            view.setRenderer(object : GLSurfaceView.Renderer {
                override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
                    // Save the GL renderer for later use in profile matching
                    prefConfig.glRenderer = gl.glGetString(GL10.GL_RENDERER)
                    // Save the device fingerprint to know when to refresh these values
                    prefConfig.savedFingerprint = Build.FINGERPRINT
                    // Persists the renderer and fingerprint together from the GL thread, so the
                    // next call skips the probe on the same device.
                    prefConfig.writePreferences()
                    // Removing the probe view must happen on the UI thread, so it is posted there
                    // and skipped if the activity is already finishing.
                    GSLog.info("Fetched GL Renderer: " + prefConfig.glRenderer)
                    // We're done here. Remove the GL view
                    mActivity.runOnUiThread { if (!mActivity.isFinishing) rootView.removeView(view) }
                }

                override fun onDrawFrame(gl: GL10) {
                    // Unused
                }

                override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
                    // Unused
                }
            })
            // Index 0 puts the probe view below every existing child of the root layout.
            rootView.addView(view, 0)
        }
    }

    /**
     * 是否展示浮球布局
     */
    fun showConnectedTips(afterGuide: Boolean, inputHelper: InputHelper?) {
        // Returns without doing anything until the suspension-ball guide preference is true,
        // unless the caller says it is running right after the guide.
        if (!SPControllerLocal.getInstance().getBooleanValue("key_guide_suspension_ball_view", false) && !afterGuide) { //新手引导界面不触发
            return
        } else {
            if (mPresenter.isDataConnection()) {
                //当日流量提醒
                if (SPControllerLocal.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false) && (!SPControllerLocal.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false) || DateTimeUtil.isToday(
                                SPControllerLocal.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0L))
                                )) {
                    // The condition above reduces to the "don't notify today" flag being set and
                    // its saved time being today. In that case only the mode tip shows on a first
                    // connection; otherwise the mobile-data dialog opens.
                    if (isFirstConnected) {
                        showConnectedSecondLevelTips(inputHelper)
                    }
                } else {
                    // Returning here skips the ad fetch and leaves isFirstConnected true. The
                    // dialog's continue and Wi-Fi buttons do those steps instead once the user
                    // responds.
                    showDataConnectionDlg(true, inputHelper)
                    return
                }
            } else {
                if (isFirstConnected) {
                    showConnectedSecondLevelTips(inputHelper)
                }
            }
        }
        GSLog.info("adadad doGetAds0 " + mGStreamAppLocal.isFirstLogin + " , " + isFirstConnected);
        // Ads are requested only on the first connection of a first login. Clearing the flag after
        // that makes reconnects skip both the mode tip and the ad fetch.
        if (mGStreamAppLocal.isFirstLogin && isFirstConnected) {
            mPresenter.doGetAds()
        }
        isFirstConnected = false
    }

    /**
     * 展示流量弹框
     */
    private fun showDataConnectionDlg(isShowConnectedTips: Boolean, inputHelper: InputHelper?) {
        // An empty free-flow value shows the plain prompt. A value of "1" asks whether a free-flow
        // apply page exists and shows the banner with its URL if so. Any other value uses the
        // other card label and passes the URL with anotherStr true but no banner.
        mPresenter.getUniFreeFlow { uniFreeFlow: String ->  //免流信息
            if ("" == uniFreeFlow) {
                // The label string is passed only to tracking as alertStr, tagging which card type
                // the prompt was shown for.
                showCbPromptDialog(false, "", isShowConnectedTips, inputHelper, "普通流量卡", false)
            } else if ("1" == uniFreeFlow) { //1 是低品质
                mPresenter.isFreeFlow { freeFlowBean: FreeFlowBean? ->
                    if (freeFlowBean != null && freeFlowBean.is_free_flow && freeFlowBean.is_show_apply_btn && !TextUtils.isEmpty(freeFlowBean.apply_url)) {
                        showCbPromptDialog(true, freeFlowBean.apply_url, isShowConnectedTips, inputHelper, "普通流量卡", false)
                    } else {
                        showCbPromptDialog(false, "", isShowConnectedTips, inputHelper, "普通流量卡", false)
                    }
                }
            } else {
                //高品质流量卡信息
                mPresenter.isFreeFlow { freeFlowBean: FreeFlowBean? ->
                    if (freeFlowBean != null && freeFlowBean.is_free_flow && freeFlowBean.is_show_apply_btn && !TextUtils.isEmpty(freeFlowBean.apply_url)) {
                        showCbPromptDialog(false, freeFlowBean.apply_url, isShowConnectedTips, inputHelper, "联通免流卡", true)
                    } else {
                        showCbPromptDialog(false, "", isShowConnectedTips, inputHelper, "联通免流卡", false)
                    }
                }
            }
        }
    }

    /**
     * @param isShowBanner       是否展示banner
     * @param url                免流卡跳转的连接
     * @param isShowConnectedTips 是否展示二级提示
     * @param inputHelper        检测有无扩展设备类
     * @param alertStr           弹出的弹框类型
     */
    private fun showCbPromptDialog(isShowBanner: Boolean, url: String?, isShowConnectedTips: Boolean, inputHelper: InputHelper?, alertStr: String?, anotherStr: Boolean): CbPromptDialogNew {
        // A new dialog is built on every call and not kept in a field, so closeDialogs does not
        // dismiss it.
        val cpdn = CbPromptDialogNew(mActivity, 1, isShowBanner, anotherStr)
        cpdn.setOnPhoneTrafficEventListener(object : CbPromptDialogNew.OnPhoneTrafficEventListener {
            override fun onContinueClicked() {
                // Continuing repeats what showConnectedTips would have done after the early
                // return: the mode tip, the first-login ad fetch and clearing isFirstConnected.
                if (isShowConnectedTips) {
                    showConnectedSecondLevelTips(inputHelper)
                }


                if (mGStreamAppLocal.isFirstLogin && isFirstConnected) {
                    mPresenter.doGetAds()
                }
                isFirstConnected = false
                TrackUtil.trackFreeFlowClick("14", mGStreamAppLocal.serverIdcId, alertStr)
            }

            override fun onNeedFreeClicked() {
                // Opens the free-flow apply page in a web view titled with the apply string,
                // passing the URL given to showCbPromptDialog.
                DLInteractiveApp.getInstance().startWebViewActivity(mActivity.getString(R.string.dl_get_uni_title),
                        url,
                        false,
                        mGStreamAppLocal.productCode)
                TrackUtil.trackFreeFlowClick("16", mGStreamAppLocal.serverIdcId, alertStr)
            }

            override fun onChangeClicked() {
                // Switching to Wi-Fi opens the system Wi-Fi settings and still does the
                // first-login ad fetch, but shows no mode tip.
                mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))  // 跳到wifi链接页面
                if (mGStreamAppLocal.isFirstLogin && isFirstConnected) {
                    mPresenter.doGetAds()
                }
                isFirstConnected = false
                TrackUtil.trackFreeFlowClick("15", mGStreamAppLocal.serverIdcId, alertStr)
            }

            override fun onCbClicked(isChecked: Boolean) {
                // Only checking the box is tracked; unchecking sends nothing.
                if (isChecked) {
                    TrackUtil.trackFreeFlowClick("5", mGStreamAppLocal.serverIdcId, alertStr)
                }
            }
        })
        cpdn.show()
        return cpdn
    }

    /**
     * 展示触摸板模式切换的提示
     */
    private fun showConnectedSecondLevelTips(inputHelper: InputHelper?) {
        // Mouse mode defaults to true when never saved. The toast is used unless mouse mode is
        // off, a helper with an external device exists and SHOW_EXTERNAL_DIALOG is on, in which
        // case the helper shows its mouse-mode prompt instead.
        val mouseMode: Boolean = SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true)
        if (mouseMode || inputHelper == null || !inputHelper.isHasExtralDev || !ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            var modeStr: String
            modeStr = if (mouseMode) {
                mActivity.getString(R.string.dl_operate_mode_tips)
            } else {
                mActivity.getString(R.string.dl_operate_mode_tips)
            }
            // Fills the tip's placeholder with the mouse-mode or touch-screen label, according to
            // the saved mode.
            modeStr = java.lang.String.format(modeStr, if (mouseMode) mActivity.getString(R.string.dl_mouse_mode) else mActivity.getString(R.string.dl_touch_screen_mode))
            mGameViewLocal.showToast(modeStr)
        } else {
            // inputHelper is non-null here, because the null case already took the toast branch.
            inputHelper.showMouseMode(-1)
        }
    }

    /**
     * 停止使用的弹框
     */
    fun showStopUsingDlg(msg: String?) {
        // Once the presenter flag is set, later calls return at once. This class never clears it,
        // so a presenter shows this dialog at most once.
        if (mPresenter.displayedStopUsingDialog) {
            return
        }
        mPresenter.displayedStopUsingDialog = true
        mActivity.runOnUiThread {
            // Non-VIP users (isVIP == 0) get a fresh ExperienceOverDialog each time. Other users
            // share one cached StopUsingDialog, which closeDialogs can dismiss.
            if (mGStreamAppLocal.isVIP == 0) {
                val listener: ExperienceOverDialog.OnExperienceListener = object : ExperienceOverDialog.OnExperienceListener {
                    override fun onFinish() { //返回
                        // Backing out sends the ad broadcast first, then asks the listener to
                        // leave the desktop if one is set.
                        BroadcastHelperLocal.sendAdBroadcastToApp(mGStreamAppLocal, mActivity)
                        if (mOnGameViewLocalListener != null) {
                            mOnGameViewLocalListener!!.leaveDesktop()
                        }
                    }

                    override fun onOpenVip() { //充值会员
                        // Opening VIP resets the termination code to 0 after starting the recharge
                        // flow.
                        CommonTaskUtils.doRecharge(mActivity, "6", mGStreamAppLocal.productCode, mGStreamAppLocal.abPage)
                        com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 0
                    }
                }

                val experienceOverDialog = ExperienceOverDialog(mActivity, listener)
                if (!mActivity.isFinishing) experienceOverDialog.show()
            } else {

                // Created once with a confirm handler that sends the ad broadcast; later calls
                // only update its message.
                if (mStopUsingDialog == null) {
                    mStopUsingDialog = StopUsingDialog(mActivity)
                    mStopUsingDialog!!.setOnConfirmClickListener {
                        BroadcastHelperLocal.sendAdBroadcastToApp(mGStreamAppLocal, mActivity)
                    }
                }
                // Returns from the runOnUiThread lambda only, leaving a dialog that is already
                // showing untouched.
                if (mStopUsingDialog!!.isShowing) {
                    return@runOnUiThread
                }
                if (!mActivity.isFinishing) {
                    mStopUsingDialog!!.showStopUsingDialog(mActivity, msg)
                }
            }
        }
    }

    private var mStopUsingDialog: StopUsingDialog? = null

    /**
     * Dismisses every cached dialog that is currently showing and keeps the instances for reuse.
     * Dialogs built per call (data prompt, experience-over, paste) are not held in fields, so they
     * are not reached here.
     */
    fun closeDialogs() {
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

    fun showRequestAudioDialog(activity: Activity) {
    }


    fun showToRechargeView(message: String?, isJoinMembership: Boolean, showClose: Boolean) {
    }

    private var mToMindConsumptionDialog: ToMindConsumptionDialog? = null
    private var mYouthModeDialog: PromptDialog? = null

    /**
     * 提示切换为扣除平台币钱包
     */
    private fun showSiwtchConsumptionDialog(msg: String?) {
        // Built once and reused; a finishing activity skips the show, but the instance is still
        // created.
        if (mToMindConsumptionDialog == null) {
            mToMindConsumptionDialog = ToMindConsumptionDialog(mActivity)
        }
        if (!mActivity.isFinishing) {
            // Passes the session's cid and cType along with the message to the consumption dialog.
            mToMindConsumptionDialog!!.showToMindConsumptionDialog(mGStreamAppLocal.getCid(), mGStreamAppLocal.getcType(), msg)
        }
    }

    /**
     * 去充值
     */
    private fun showRechargeDialog(msg: String) {
        // Uses the same recharge call as the discount dialog's recharge button.
        CommonTaskUtils.doRecharge(mActivity, "4", mGStreamAppLocal.getProductCode(), mGStreamAppLocal.getAbPage())
    }


    private fun showNotifyYouthMode(sMsg: String) {
        // Built once with a confirm button that only dismisses it. The content text is replaced on
        // every call and show is called even if the dialog is already showing.
        if (mYouthModeDialog == null) {
            mYouthModeDialog = PromptDialog(mActivity)
            mYouthModeDialog!!.setConfirmText(mActivity.getString(R.string.dl_i_known))
            mYouthModeDialog!!.setConfirmListener {
                mYouthModeDialog!!.dismiss()
            }
        }
        mYouthModeDialog!!.setContentText(sMsg)
        mYouthModeDialog!!.show()
    }

    /**
     * 粘贴板弹框
     */
    fun showPastDlg() {
        // A new prompt is built on every call, so repeated calls can stack several paste dialogs.
        val dlg = PromptDialog(mActivity)
        dlg.setContentText(mActivity.getString(R.string.dl_use_clipboard_tip))
        dlg.setConfirmListener { dialog: PromptDialog ->
            // 发送粘贴板内容并执行粘贴
            dialog.dismiss()
            // Consent is saved before the clipboard is sent; the paste action is posted 1000 ms
            // later, after the clipboard data has been sent.
            SPControllerLocal.getInstance().setBooleanValue("key_use_clipboard", true)
            mPresenter.sendClipboardData()
            HandlerHelper.getInstance().postDelayed({ mPresenter.doClickPaste() }, 1000)
        }
        dlg.setCancelClickListener { dialog: PromptDialog ->
            dialog.dismiss()
        }
        dlg.show()
        // Title removal and the cancel button are applied after show().
        dlg.setNoTitle()
        dlg.showCancelButton(true)
    }

    /**
     * 显示引导弹窗
     */
    fun showGuideDialog() {
        // Skipped on TV devices and once the suspension-ball guide preference is true; otherwise
        // the guide shows only when IS_ZSWK is set.
        if (SPControllerLocal.getInstance().getBooleanValue("key_device_type_tv", false)) { //TV 不弹出引导
            return
        }
        if (!SPControllerLocal.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) { //浮球 首次游戏
            mActivity.runOnUiThread {
                if (!mActivity.isFinishing) {
                    //直接展示
                    if (ConstantData.IS_ZSWK) { //展示珠三新样式弹框
                        showSuspendBallGuideZswk()
                    }
                }
            }
        }
    }

    /**
     * 新手引导弹框 珠三
     */
    private var mGuideSuspendBallZswkDialog: GuideSuspendballZswkDialog? = null
    private fun showSuspendBallGuideZswk() {
        if (mGuideSuspendBallZswkDialog == null) {
            // Tapping the guide opens the control panel; the dialog is created once and kept.
            mGuideSuspendBallZswkDialog = GuideSuspendballZswkDialog(mActivity, GuideSuspendballZswkDialog.OnGuideSuspendballZswkListener {
                view: View? -> mGameViewLocal.openControlPanel()
            })
        }
        // The isShowing check stops the same guide from opening twice.
        if (!mGuideSuspendBallZswkDialog!!.isShowing) {
            mGuideSuspendBallZswkDialog!!.show()
        }
    }

    /**
     * 优惠时段弹框
     *
     * @param msg         SDK传递下来的消息
     * @param switch_type 优惠时段开关：1=结束，2=开始
     */
    private var mDiscountPeriodTipDialog: DiscountPeriodTipDailogLocal? = null
    /**
     * Tracking fires on every call, even when the activity is finishing. The message passes
     * through replaceSDKMsg before display.
     */
    fun showDiscountPeriod(msg: String?, switch_type: Int) {
        TrackUtil.trackEntryPeriod("2")
        var sendMsg = ""
        sendMsg = CommonUtils.replaceSDKMsg(msg)
        if (mDiscountPeriodTipDialog == null) {
            mDiscountPeriodTipDialog = DiscountPeriodTipDailogLocal(mActivity)
            mDiscountPeriodTipDialog!!.setOnOperateListener(object : DiscountPeriodTipDailogLocal.OnOperateListener {
                override fun onTip(msg: String) {
                    // Showing the tip as a marquee also resets the termination code to 0.
                    mGameViewLocal.showRadioMarquee(CommonUtils.replaceSDKMsg(msg))
                    com.lornelia.gamestream.core.constant.Constant.TERMINATE_TYPE = 0
                }

                override fun onDismiss() {
                    // Clearing the field on dismiss means the next call builds a fresh dialog, and
                    // closeDialogs finds nothing to dismiss.
                    mDiscountPeriodTipDialog = null
                }

                override fun onRecharge() {
                    CommonTaskUtils.doRecharge(mActivity, "4", mGStreamAppLocal.getProductCode(), mGStreamAppLocal.getAbPage())
                }
            })
        }
        if (!mActivity.isFinishing) {
            mDiscountPeriodTipDialog!!.showDiscountPeriodTipDialog(sendMsg, mGStreamAppLocal, switch_type)
        }
    }

    /**
     * 显示鼠标模式提示
     */
    private var mMouseModeTipDialog: PromptDialog? = null

    /**
     * The field is typed PromptDialog but holds an InputMethodTipDialog. Its text and buttons are
     * set once, while the listeners below are set on every call so they capture the latest
     * inputHelper.
     */
    fun showMouseModeTipDialog(inputHelper: InputHelper?) {
        if (mMouseModeTipDialog == null) {
            mMouseModeTipDialog = InputMethodTipDialog(mActivity)
            //根据产品要求使用不同的文案
            if (ConstantData.IS_ZSWK) {
                mMouseModeTipDialog!!.setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_zswk))
            } else {
                mMouseModeTipDialog!!.setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_new))
            }
            mMouseModeTipDialog!!.setCancelText(mActivity.getString(R.string.dl_mouse_mode_no))
            mMouseModeTipDialog!!.setConfirmText(mActivity.getString(R.string.dl_mouse_mode_yes))
            mMouseModeTipDialog!!.setCanceledOnTouchOutside(false)
            mMouseModeTipDialog!!.setCancelable(false)
            mMouseModeTipDialog!!.showCancelButton(true)
        }

        // Dismissal by either button chains into the input-method tip, so the two prompts appear
        // one after the other.
        mMouseModeTipDialog!!.setOnDismissListener { dialog -> showInputMethodTip(inputHelper) }
        mMouseModeTipDialog!!.setCancelClickListener { dialog -> dialog.dismiss() }
        mMouseModeTipDialog!!.setConfirmListener { dialog ->
            dialog.dismiss()
            //设置鼠标模式
            SPControllerLocal.getInstance().setBooleanValue("key_mouse_mode", true)
            // Confirming saves mouse mode as true, then applies it to the game view.
            mGameViewLocal.setMouseMode(true, true)
        }
        mMouseModeTipDialog!!.show()
        mMouseModeTipDialog!!.setNoTitle()
        mMouseModeTipDialog!!.showCancelButton(true)
    }

    /**
     * 输入法检测
     */
    private var mInputMethodTipDialog: InputMethodTipDialog? = null
    fun showInputMethodTip(mInputHelper: InputHelper?) {
        // Returns unless mouse mode is on. The tip then needs the persisted flag still true, no
        // tip shown by this instance yet, and either no helper or a helper reporting Sogou input.
        val isMouseMode = SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true)
        val isNeedShowInputTip = SPControllerLocal.getInstance().getBooleanValue("key_need_show_tip_input_method", true) //是否需要展示输入法检测弹框
        if (!isMouseMode) return
        if (isNeedShowInputTip) { //（有扩展设备 && 使用搜狗输入法）只会弹一次
            if (!mHasShowInputTip && (mInputHelper == null || mInputHelper.getIsSogoInput())) { //没有展示过
                if (mInputMethodTipDialog == null) {
                    mInputMethodTipDialog = InputMethodTipDialog(mActivity)
                    mInputMethodTipDialog!!.setContentText(mActivity.getString(R.string.dl_input_method_tip))
                    mInputMethodTipDialog!!.setCancelText(mActivity.getString(R.string.dl_do_not_remind_again))
                    mInputMethodTipDialog!!.setConfirmText(mActivity.getString(R.string.dl_i_known))
                }
                // "Do not remind again" saves the flag as false so the tip is skipped for good,
                // and tracks "1"; the confirm button tracks "0".
                mInputMethodTipDialog!!.setCancelClickListener { dialog ->
                    dialog.dismiss()
                    //“不再提醒”按钮则永久不再提醒
                    SPControllerLocal.getInstance().setBooleanValue("key_need_show_tip_input_method", false)
                    //输入法检测埋点
                    TrackUtil.trackInputDetection("1")
                }
                mInputMethodTipDialog!!.setConfirmListener { dialog ->
                    dialog.dismiss()
                    TrackUtil.trackInputDetection("0")
                }
                mInputMethodTipDialog!!.show()
                mInputMethodTipDialog!!.setNoTitle()
                mInputMethodTipDialog!!.showCancelButton(true)
                // Set after showing, so this instance shows the tip at most once even if the
                // persisted flag stays true.
                mHasShowInputTip = true //只提示一次
            }
        }
    }


    /**
     * 弹出广告弹框
     */
    fun showAdDialog(adBean: AdBean?) {
        // Each call posts a runnable that runs 4 * 60 * 1000 = 240000 ms later and shows the
        // current mAdBean. For example, a call at t0 shows an ad at 4 minutes (count 1) and
        // schedules another at 8 minutes (count 2), and the reschedule then stops.
        mAdBean = adBean //当前的广告信息
        GSLog.info("adadad showAdDialog0 = " + GsonUtil.ToJsonString(adBean));
        mShowAdRunnable = Runnable {
            // If the activity is finishing when the runnable fires, nothing is shown, the count
            // stays unchanged and nothing is rescheduled.
            if (!mActivity.isFinishing) {
                if (mAdDialog == null) {
                    mAdDialog = AdDialog(mActivity, mGStreamAppLocal.getProductCode())
                }
                GSLog.info("adadad showAdDialog1 = " + GsonUtil.ToJsonString(mAdBean));
                mAdDialog!!.showAd(mAdBean)
                mShowAdCount++
                if (mShowAdCount < 2) { //最多弹出两次
                    GSLog.info("adadad showAdDialog2 = " + GsonUtil.ToJsonString(mAdBean));
                    showAdDialog(mAdBean)
                }
            }
        }
        // Posted to the shared HandlerHelper; closeDialogs dismisses a showing ad dialog but does
        // not remove a pending runnable.
        HandlerHelper.getInstance().postDelayed(mShowAdRunnable, 4 * 60 * 1000L)
    }
}
