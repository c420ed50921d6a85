/*
 * Shows a landscape recharge dialog where the user picks a price gear and a payment method, then
 * starts a payment after a real-name check. initViewAndData sets the title from the type passed
 * in, wires the horizontal gear list and starts two chained requests. The pay user info reply
 * comes first, and its VIP status and the abMark feed the gear request, which fills the list and
 * preselects the first gear. The selection lives in mPayGearBean, mPrice and mPayStyle, and
 * onClicked reads them when the user confirms. Each request is held in mCompositeDisposable, which
 * dismiss clears while also dropping RechargeTool's reference to this dialog.
 */
package com.fenreren.cloud.wiget.dialog.recharge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.OnClick
import com.lornelia.dlbaselib.util.ToastUtil
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.fenreren.cloud.R
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.PayGearBean
import com.fenreren.cloud.bean.PayGearTotalBean
import com.fenreren.cloud.bean.PayUserInfo
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.common.CommonUtils
import com.fenreren.cloud.extend.toResS
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.PayManagerNew
import com.fenreren.cloud.util.RealNameCheckUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.TrackTools
import com.fenreren.cloud.wiget.dialog.LBaseDialog
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog
import com.fenreren.cloud.wiget.dialog.recharge.adapter.VipGearAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * mType picks the title, the tracking source and the payment source arguments. activity is kept so
 * the timed-out type can finish a GameStreamActivity host.
 */
class NoBalanceLandDialog(val activity: Activity, private val mType: Int) : LBaseDialog(activity) {
    /**
     * Created in initViewAndData and cleared in dismiss, so dismiss relies on initViewAndData
     * having run first.
     */
    private lateinit var mCompositeDisposable: CompositeDisposable
    /**
     * The gear last chosen, either by a tap or as the first item of the gear reply. It is null
     * until one of those happens.
     */
    private var mPayGearBean: PayGearBean? = null
    private var mPayUserInfo: PayUserInfo? = null
    /**
     * Pay amount of the chosen gear. It stays 0 until a gear is chosen, and confirm refuses to pay
     * while it is 0 or less.
     */
    private var mPrice = 0
    /**
     * Style codes used only inside this class. They are separate from the channel numbers (31, 32)
     * passed to PayManagerNew.pay.
     */
    private val PAY_SYLE_ALI = 1
    private val PAY_SYLE_WX = 2
    /**
     * WeChat is the default until the pay user info reply or a tap on a payment row changes it. On
     * confirm it decides whether 31 or 32 goes to PayManagerNew.pay.
     */
    private var mPayStyle = PAY_SYLE_WX
    // Dialog types: they pick the title and the source reported to tracking
    private val RECHARGE_LAST_MIN_SHOW = 1
    private val RECHARGE_MENU_SHOW = 2
    private val RECHARGE_MENU_YUNDOU_SHOW = 3
    private val RECHARGE_LAST_MIN_10_VIP_SHOW = 4
    private val RECHARGE_LAST_MIN_3_VIP_SHOW = 5
    private val RECHARGE_LAST_MIN_1_NO_VIP_SHOW = 6
    private val RECHARGE_LAST_MIN_3_NO_VIP_SHOW = 7
    // Stream time used up; the stream activity is closed when the dialog is left
    private val RECHARGE_TIME_OUT_SHOW = 8
    /**
     * Shared by the list click handler and the gear reply, both of which move its highlight
     * through setSelectPositon.
     */
    private val mAdapter = VipGearAdapter(true)

    override fun initViewAndData(savedInstanceState: Bundle?) {
        setCanceledOnTouch(false)
        // Title by type: 1 and 3 get the charge title, 4 and 5 the VIP minutes text, and 6 and 7
        // the non-VIP minutes text. Type 2 gets the level picker, and any other value, including
        // 8, gets the no-money text.
        if (mType == RECHARGE_LAST_MIN_SHOW || mType == RECHARGE_MENU_YUNDOU_SHOW) {
            findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.yunbean_charge)
        } else if (mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_10_VIP_SHOW) {
            // Type 5 fills in "3" and type 4 fills in "10".
            findViewById<TextView>(R.id.tv_title).text = ResUtil.getS(R.string.no_money_vip_Mins, if (mType == RECHARGE_LAST_MIN_3_VIP_SHOW) "3" else "10")
        } else if (mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW) {
            // Type 7 fills in "3" and type 6 fills in "1".
            findViewById<TextView>(R.id.tv_title).text = ResUtil.getS(R.string.no_money_no_vip_Mins, if (mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW) "3" else "1")
        } else if (mType == RECHARGE_MENU_SHOW) {
            findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.select_recharge_level)
        } else {
            findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.no_money_to_recharge)
        }
        // Gears scroll in a single horizontal row.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        (findViewById<RecyclerView>(R.id.recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mAdapter.setSelectPositon(position)
            // Reads the gear at the tapped position from the adapter's data. The confirm button's
            // price text then follows it.
            mPayGearBean = adapter.data[position] as PayGearBean
            mPrice = mPayGearBean!!.pay_money
            findViewById<TextView>(R.id.tv_confirm_num).text = String.format(mContext.getString(R.string.pay_money), mPrice)
            // Tracking split used in every branch below: types 1, 4, 5, 6, 7 and 8 report one
            // source label, and types 2 and 3 report a second one. Any other type reports nothing.
            if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                    || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                // The gear text sent to tracking comes from RechargeTool.payGearTransform, fed
                // with the gear's bean, give_bean and give_grow values.
                TrackTools.trackRechargeClicked("333", "", RechargeTool.payGearTransform(mContext, mPayGearBean!!.bean, mPayGearBean!!.give_bean, mPayGearBean!!.give_grow).toString(), "流桌面时间不足充值页")
            } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                TrackTools.trackRechargeClicked("333", "", RechargeTool.payGearTransform(mContext, mPayGearBean!!.bean, mPayGearBean!!.give_bean, mPayGearBean!!.give_grow).toString(), "悬浮球余额显示按钮")
            }
        }
        mLandscape = true
        setShowGravity(1)
        // Must exist before requestPayUserInfo runs, because that call adds its subscription to
        // it.
        mCompositeDisposable = CompositeDisposable()
        // abMark is "1" when ServiceData.styleType equals "a" and "2" for any other value.
        // TextUtils.equals returns false for a null styleType, so null also gives "2".
        requestPayUserInfo(if (TextUtils.equals("a", ServiceData.styleType)) "1" else "2")
    }

    @OnClick(R.id.tv_next_time, R.id.tv_view_agreement, R.id.llt_confirm, R.id.tv_charge, R.id.llt_wx_pay, R.id.llt_ali_pay)
    fun onClicked(v: View?) {
        // A null view is ignored.
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tv_next_time -> {
                // Closes the dialog. For the timed-out type it also finishes the host when the
                // host is a GameStreamActivity, which ends the stream screen.
                dismiss()
                if (mType == RECHARGE_TIME_OUT_SHOW) {
                    if (activity is GameStreamActivity) {
                        activity.finish()
                    }
                }
            }
            // Opens the agreement web page, tracks the tap, then closes this dialog.
            R.id.tv_view_agreement, R.id.llt_agreement -> {
                WebViewActivity.startActivity(mContext, mContext.getString(R.string.recharge_agreement_title), Constant.CHARGE_AGREEMENT)
                if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                        || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                    TrackTools.trackRechargeClicked("341", "", mContext.getString(R.string.recharge_agreement_title), "流桌面时间不足充值页")
                } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                    TrackTools.trackRechargeClicked("341", "", mContext.getString(R.string.recharge_agreement_title), "悬浮球余额显示按钮")
                }
                dismiss()
            }
            R.id.llt_confirm -> {
                // Blocks confirming before any gear has arrived or been chosen. mPrice is still 0
                // then, so a toast asks the user to pick an amount.
                if (mPrice <= 0) {
                    ToastUtil.showShort(mContext.getString(R.string.select_pay_money))
                    return
                }
                // Unlike the other branches, confirm tracking never skips a type. Types 2 and 3
                // report the second label and every other type reports the first.
                TrackTools.trackRechargeClicked("338", "", "确认支付", if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) "悬浮球余额显示按钮" else "流桌面时间不足充值页")
                // Payment splits by method and then by type group. All four paths run the same
                // real-name check and differ only in the channel number (31 or 32) and the source
                // arguments given to PayManagerNew.pay. A type outside both groups starts no
                // payment.
                if (mPayStyle == PAY_SYLE_WX) {
                    if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                            || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                        // Callback outcomes: authResponse with isAdult shows a MinorsLimitDialog
                        // with tips and closes this dialog without paying. authResponse without
                        // isAdult shows the tips with a dismiss option and pays only when its
                        // listener fires. Without authResponse, payment starts at once.
                        // validAuthState and birthday are not read.
                        RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { authResponse, isAdult, validAuthState, tips, birthday ->
                            if (authResponse && isAdult) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                }
                                dismiss()
                            } else if (authResponse) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    showDismissTv()
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                    // The labelled this@ references reach the recharge dialog from
                                    // inside the MinorsLimitDialog run block. There, a plain
                                    // dismiss or mContext could resolve to the inner dialog's
                                    // members instead.
                                    setMinorsListener {
                                        PayManagerNew.pay(
                                            this@NoBalanceLandDialog.mContext as Activity,
                                            mPrice.toString(),
                                            31,
                                            "clientSufficient",
                                            "0",
                                            "33",
                                            "流桌面余额不足",
                                            "31"
                                        )
                                        this@NoBalanceLandDialog.dismiss()
                                    }
                                }
                            } else {
                                // mContext must be an Activity for this cast to succeed.
                                PayManagerNew.pay(mContext as Activity, mPrice.toString(), 31, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                dismiss()
                            }
                        })
                    } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                        // Same flow as the group above, but with "5" and the second source label
                        // in place of "33" and the first.
                        RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { authResponse, isAdult, validAuthState, tips, birthday ->
                            if (authResponse && isAdult) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                }
                                dismiss()
                            } else if (authResponse) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    showDismissTv()
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                    setMinorsListener {
                                        PayManagerNew.pay(
                                            this@NoBalanceLandDialog.mContext as Activity,
                                            mPrice.toString(),
                                            31,
                                            "clientSufficient",
                                            "0",
                                            "5",
                                            "悬浮球余额显示按钮",
                                            "31"
                                        )
                                        this@NoBalanceLandDialog.dismiss()
                                    }
                                }
                            } else {
                                PayManagerNew.pay(mContext as Activity, mPrice.toString(), 31, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                dismiss()
                            }
                        })
                    }
                } else if (mPayStyle == PAY_SYLE_ALI) {
                    // Alipay path: identical to the WeChat branches except that channel 32 is
                    // passed instead of 31.
                    if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                            || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                        RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { authResponse, isAdult, validAuthState, tips, birthday ->
                            if (authResponse && isAdult) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                }
                                dismiss()
                            } else if (authResponse) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    showDismissTv()
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                    setMinorsListener {
                                        PayManagerNew.pay(
                                            this@NoBalanceLandDialog.mContext as Activity,
                                            mPrice.toString(),
                                            32,
                                            "clientSufficient",
                                            "0",
                                            "33",
                                            "流桌面余额不足",
                                            "31"
                                        )
                                        this@NoBalanceLandDialog.dismiss()
                                    }
                                }
                            } else {
                                PayManagerNew.pay(mContext as Activity, mPrice.toString(), 32, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                dismiss()
                            }
                        })
                    } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                        RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { authResponse, isAdult, validAuthState, tips, birthday ->
                            if (authResponse && isAdult) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                }
                                dismiss()
                            } else if (authResponse) {
                                MinorsLimitDialog(mContext).run {
                                    show()
                                    setTitle("实名认证")
                                    setContent(tips)
                                    showDismissTv()
                                    setClickStr(0)
                                    setCancelSetting(false, true)
                                    setMinorsListener {
                                        PayManagerNew.pay(
                                            this@NoBalanceLandDialog.mContext as Activity,
                                            mPrice.toString(),
                                            32,
                                            "clientSufficient",
                                            "0",
                                            "5",
                                            "悬浮球余额显示按钮",
                                            "31"
                                        )
                                        this@NoBalanceLandDialog.dismiss()
                                    }
                                }
                            } else {
                                PayManagerNew.pay(mContext as Activity, mPrice.toString(), 32, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                dismiss()
                            }
                        })
                    }
                }
                // For the timed-out type, the stream activity is finished right after the
                // real-name check is started, whatever its callback later decides.
                if (mType == RECHARGE_TIME_OUT_SHOW) {
                    if (activity is GameStreamActivity) {
                        activity.finish()
                    }
                }
            }
            R.id.llt_wx_pay -> {
                // A payment row tap only moves the selection and tracks it. The chosen style is
                // used at the next confirm.
                updatePayStyle(PAY_SYLE_WX)
                if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                        || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                    TrackTools.trackRechargeClicked("336", "", "微信", "流桌面时间不足充值页")
                } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                    TrackTools.trackRechargeClicked("336", "", "微信", "悬浮球余额显示按钮")
                }
            }
            R.id.llt_ali_pay -> {
                updatePayStyle(PAY_SYLE_ALI)
                if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                        || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                    TrackTools.trackRechargeClicked("336", "", "支付宝", "流桌面时间不足充值页")
                } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                    TrackTools.trackRechargeClicked("336", "", "支付宝", "悬浮球余额显示按钮")
                }
            }
            R.id.tv_charge, R.id.tv_other_money -> {
                // Other amounts: opens the charge web page, tracks the tap with that URL, then
                // closes this dialog.
                WebViewActivity.startActivity(mContext, R.string.charge.toResS(), Constant.Charge_Url)
                if (mType == RECHARGE_LAST_MIN_10_VIP_SHOW || mType == RECHARGE_LAST_MIN_3_VIP_SHOW || mType == RECHARGE_LAST_MIN_1_NO_VIP_SHOW
                        || mType == RECHARGE_LAST_MIN_3_NO_VIP_SHOW || mType == RECHARGE_TIME_OUT_SHOW || mType == RECHARGE_LAST_MIN_SHOW) {
                    TrackTools.trackRechargeClicked("333", Constant.Charge_Url, "其它金额", "流桌面时间不足充值页")
                } else if (mType == RECHARGE_MENU_YUNDOU_SHOW || mType == RECHARGE_MENU_SHOW) {
                    TrackTools.trackRechargeClicked("333", Constant.Charge_Url, "其它金额", "悬浮球余额显示按钮")
                }
                dismiss()
            }
        }
    }

    /**
     * Stores the style and marks exactly one of the two payment rows as selected. The null checks
     * skip any row the layout does not contain.
     */
    private fun updatePayStyle(payStyle: Int) {
        mPayStyle = payStyle
        if (findViewById<LinearLayout>(R.id.llt_wx_pay) != null) {
            findViewById<LinearLayout>(R.id.llt_wx_pay).isSelected = mPayStyle == PAY_SYLE_WX
        }
        if (findViewById<LinearLayout>(R.id.llt_ali_pay) != null) {
            findViewById<LinearLayout>(R.id.llt_ali_pay).isSelected = mPayStyle == PAY_SYLE_ALI
        }
    }

    /**
     * First request in the chain. Its reply stores mPayUserInfo, sets the default payment style,
     * then starts the gear request with the user's vip_status. If t.get() returns null, the chain
     * stops and the list stays empty.
     */
    private fun requestPayUserInfo(abMark: String) {
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(
                ApiUtil.businessCenterApi.getPayUserInfo("2", abMark, PartnerUtil.getChannelId()),
                object : CommonSubscriber<RespResult<PayUserInfo>>() {
                    override fun onNext(t: RespResult<PayUserInfo>) {
                        t.get()?.let {
                            mPayUserInfo = it
                            // often_pay_type 2 selects Alipay; 1 and every other value select
                            // WeChat.
                            when (it.often_pay_type) {
                                1 -> updatePayStyle(PAY_SYLE_WX)
                                2 -> updatePayStyle(PAY_SYLE_ALI)
                                else -> updatePayStyle(PAY_SYLE_WX)
                            }
                            requestRechargeGear(it.vip_status.toString(), abMark)
                        }
                    }
                }))
    }

    /**
     * Second request. It fills the adapter and preselects index 0, so confirm works without a tap.
     * A null or empty list returns early and leaves mPrice at 0, so confirm then shows the
     * pick-an-amount toast.
     */
    private fun requestRechargeGear(vipStatus: String, abMark: String) {
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(
                ApiUtil.businessCenterApi.getRechargeGear("2", abMark, vipStatus, PartnerUtil.getChannelId(),"2"),
                object : CommonSubscriber<RespResult<PayGearTotalBean>>() {
                    override fun onNext(t: RespResult<PayGearTotalBean>) {
                        t.get()?.let {
                            if (it.list.isNullOrEmpty()) {
                                return
                            }
                            mAdapter.setNewData(it.list)
                            mAdapter.setSelectPositon(0)
                            mPayGearBean = it.list[0]
                            mPrice = mPayGearBean!!.pay_money
                            // Example: if the first gear's pay_money is 30, the pay_money string
                            // is formatted with 30 and mPrice holds 30 for confirm.
                            findViewById<TextView>(R.id.tv_confirm_num).text = String.format(mContext.getString(R.string.pay_money), mPrice)
                        }
                    }
                }))
    }

    /**
     * The width is applied after the base show, and 464 is first passed through
     * CommonUtils.dip2px.
     */
    override fun show() {
        super.show()
        setWidth(CommonUtils.dip2px(context, 464f))
    }

    /**
     * Every close in this class ends here. Clearing the disposable disposes pending requests so
     * their replies no longer update this dialog, and nulling RechargeTool.noBalanceLandDialog
     * drops the shared reference to it.
     */
    override fun dismiss() {
        super.dismiss()
        mCompositeDisposable.clear()
        RechargeTool.noBalanceLandDialog = null
    }

    /**
     * Every view id looked up in this class is searched for in this layout.
     */
    override fun getLayoutById(): Int {
        return R.layout.dialog_recharge_landscape
    }
}
