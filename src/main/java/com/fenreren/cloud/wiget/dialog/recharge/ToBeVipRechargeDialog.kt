/*
 * Runs a membership purchase dialog with a sideways-scrolling grid of rights and its own scroll
 * thumb, a choice between two plans and two pay methods, and an activate button that runs a
 * real-name check before paying. Callers set PayUserInfo and then call show(), which derives the
 * price from it, selects the default plan and pay method and fills the price texts. Clicks on the
 * plan rows update mType and call setPayPrice, which rewrites mMemberType and mCurrentPrice. After
 * the check, the activate button passes those two fields to PayManagerNew.pay, so they must always
 * match the plan that is selected on screen.
 */
package com.fenreren.cloud.wiget.dialog.recharge

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.fenreren.cloud.R
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.PayUserInfo
import com.fenreren.cloud.core.common.CommonUtils
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.PayManagerNew
import com.fenreren.cloud.util.RealNameCheckUtil
import com.fenreren.cloud.wiget.dialog.LBaseDialog
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog
import com.fenreren.cloud.wiget.dialog.recharge.adapter.VipRightsAdapter
import com.fenreren.cloud.wiget.dialog.recharge.adapter.VipRightsDecoration

class ToBeVipRechargeDialog(activity: Activity) : LBaseDialog(activity) {
    /**
     * Pay-method codes stored in mPayStyle; WX is the default and also the fallback for unknown
     * often_pay_type values.
     */
    private val PAY_SYLE_ALI = 1
    private val PAY_SYLE_WX = 2
    private var mPayStyle = PAY_SYLE_WX
    private val mRightsAdapter: VipRightsAdapter
    private var mPayUserInfo: PayUserInfo? = null
    /**
     * Integer price for the membership plan, set in show() from PayUserInfo and reused by
     * setPayPrice when mType is 0.
     */
    private var mPrice = 0
    /**
     * mMemberType and mCurrentPrice are what the activate button hands to PayManagerNew.pay;
     * show() and setPayPrice must keep them in step with the selected plan.
     */
    private var mMemberType: String? = null
    private var mCurrentPrice: String? = null
    /**
     * Selected plan: 0 for the membership row, 1 for the month-payment row.
     */
    private var mType = 0
    /**
     * Pixels the thumb moves per pixel of list scroll; it stays 1.0 until the posted measurement
     * in initViewAndData runs.
     */
    private var mRadio = 1.0f

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Two spans with horizontal orientation lay the rights out in two rows that scroll
        // sideways.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(VipRightsDecoration(12f))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mRightsAdapter
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adds each scroll delta, scaled by mRadio, to the thumb's current offset, so its
                // position is a running sum that starts from the 0 set below.
                val translationX = findViewById<ImageView>(R.id.img_scroll_thumb).translationX + mRadio * dx
                findViewById<ImageView>(R.id.img_scroll_thumb).translationX = translationX
            }

        })
        // Posted so the widths are read after layout. The ratio is the thumb's free travel over
        // the list's scrollable length, taken as a fixed 460 + 92 dip width minus the visible list
        // width. Example: a 300px track, a 60px thumb, density 2 and a 600px list give 240 / (1104
        // - 600) ≈ 0.476.
        findViewById<ImageView>(R.id.img_scroll_thumb).post {
            val width = (findViewById<FrameLayout>(R.id.flt_scroll).width - findViewById<ImageView>(R.id.img_scroll_thumb).width).toFloat()
            val dip2px = (CommonUtils.dip2px(context, 460 + 92f) - findViewById<RecyclerView>(R.id.recycler_view).width).toFloat()
            mRadio = width * 1.0f / dip2px
        }
        findViewById<ImageView>(R.id.img_scroll_thumb).translationX = 0f
        setShowGravity(2)
        setMarginLR(0)
        setCanceledOnTouch(false)
    }

    @OnClick(R.id.img_close, R.id.llt_ali_pay, R.id.llt_wx_pay, R.id.llt_agreement, R.id.tv_activate_now, R.id.fl_open_member, R.id.rl_month_payment)
    fun onClicked(v: View) {
        // Matches the clicked view against each lookup with View equality, so each id must resolve
        // to a distinct view in this layout.
        when (v) {
            findViewById<ImageView>(R.id.img_close) -> {
                // Closing shows the non-member dialog first and then dismisses this one.
                RechargeTool.showNonMemberDialog(mContext)
                dismiss()
            }
            findViewById<LinearLayout>(R.id.llt_ali_pay) -> {
                updatePayStyle(PAY_SYLE_ALI)
            }
            findViewById<LinearLayout>(R.id.llt_wx_pay) -> {
                updatePayStyle(PAY_SYLE_WX)
            }
            findViewById<LinearLayout>(R.id.llt_agreement) -> {
                WebViewActivity.startActivity(mContext, mContext.getString(R.string.recharge_agreement_title), Constant.CHARGE_AGREEMENT)
                dismiss()
            }
            findViewById<TextView>(R.id.tv_activate_now) -> {
                // Both branches run the same real-name check and differ only in the number passed
                // after the price to PayManagerNew.pay: 31 for WX and 32 for ALI.
                if (mPayStyle == PAY_SYLE_WX) {
                    RealNameCheckUtil.checkRealNameState(0,
                            RealNameCheckUtil.RealNamePayCallback { isMinor, isPayLimited, isRealName, content, birthDay ->
                                if (isMinor && isPayLimited) { //限制消费
                                    // A minor whose spending is limited gets the limit notice, and
                                    // this dialog closes without paying.
                                    val minorsLimitDialog = MinorsLimitDialog(mContext)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("实名认证")
                                    minorsLimitDialog.setContent(content)
                                    minorsLimitDialog.setClickStr(0)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                    dismiss()
                                } else if (isMinor) {  //提示消费
                                    // A minor without a limit gets a notice, and payment runs only
                                    // when the notice's listener fires.
                                    val minorsLimitDialog = MinorsLimitDialog(mContext)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("实名认证")
                                    minorsLimitDialog.setContent(content)
                                    minorsLimitDialog.showDismissTv()
                                    minorsLimitDialog.setClickStr(0)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                    minorsLimitDialog.setMinorsListener(MinorsLimitDialog.MinorsListener {
                                        PayManagerNew.pay(mContext as Activity, mCurrentPrice, 31, mMemberType, "0", "32", "详情页非会员使用服务提示", "40")
                                        dismiss()
                                    })
                                } else {  //成年人 直接充值
                                    // An adult pays at once with the current plan's price and
                                    // member type, and then the dialog closes.
                                    PayManagerNew.pay(mContext as Activity, mCurrentPrice, 31, mMemberType, "0", "32", "详情页非会员使用服务提示", "40")
                                    dismiss()
                                }
                            })
                } else if (mPayStyle == PAY_SYLE_ALI) {
                    RealNameCheckUtil.checkRealNameState(0,
                            RealNameCheckUtil.RealNamePayCallback { isMinor, isPayLimited, isRealName, content, birthDay ->
                                if (isMinor && isPayLimited) { //限制消费
                                    val minorsLimitDialog = MinorsLimitDialog(mContext)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("实名认证")
                                    minorsLimitDialog.setContent(content)
                                    minorsLimitDialog.setClickStr(0)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                    dismiss()
                                } else if (isMinor) {  //提示消费
                                    val minorsLimitDialog = MinorsLimitDialog(mContext)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("实名认证")
                                    minorsLimitDialog.setContent(content)
                                    minorsLimitDialog.showDismissTv()
                                    minorsLimitDialog.setClickStr(0)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                    minorsLimitDialog.setMinorsListener(MinorsLimitDialog.MinorsListener {
                                        PayManagerNew.pay(mContext as Activity, mCurrentPrice, 32, mMemberType, "0", "32", "详情页非会员使用服务提示", "40")
                                        dismiss()
                                    })
                                } else {  //成年人 直接充值
                                    PayManagerNew.pay(mContext as Activity, mCurrentPrice, 32, mMemberType, "0", "32", "详情页非会员使用服务提示", "40")
                                    dismiss()
                                }
                            })
                }
            }
            findViewById<FrameLayout>(R.id.fl_open_member) -> {
                // Selecting a plan flips both rows' selected states so that exactly one is marked,
                // then refreshes the prices through setPayPrice.
                mType = 0
                findViewById<FrameLayout>(R.id.fl_open_member).isSelected = true
                findViewById<RelativeLayout>(R.id.rl_month_payment).isSelected = false
                setPayPrice()
            }
            findViewById<RelativeLayout>(R.id.rl_month_payment) -> {
                mType = 1
                findViewById<FrameLayout>(R.id.fl_open_member).isSelected = false
                findViewById<RelativeLayout>(R.id.rl_month_payment).isSelected = true
                setPayPrice()
            }
        }
    }

    /**
     * Must be called before show(), because show() returns right after super.show() while this is
     * null.
     */
    fun setPayUserInfo(payUserInfo: PayUserInfo) {
        mPayUserInfo = payUserInfo
    }

    /**
     * Stores the style and marks exactly one of the two pay rows as selected; each row is
     * null-checked before use.
     */
    private fun updatePayStyle(payStyle: Int) {
        mPayStyle = payStyle
        if (findViewById<LinearLayout?>(R.id.llt_wx_pay) != null) {
            findViewById<LinearLayout>(R.id.llt_wx_pay).isSelected = mPayStyle == PAY_SYLE_WX
        }
        if (findViewById<LinearLayout?>(R.id.llt_ali_pay) != null) {
            findViewById<LinearLayout>(R.id.llt_ali_pay).isSelected = mPayStyle == PAY_SYLE_ALI
        }
    }

    override fun show() {
        super.show()
        // Without user info the dialog appears with no plan or pay row selected by code and no
        // prices filled in.
        if (mPayUserInfo == null) {
            return
        }
        findViewById<FrameLayout>(R.id.fl_open_member).isSelected = true
        // The remaining amount is shown only when something was recharged and that sum is still
        // below be_vip_money. For example, be_vip_money 100 and all_recharge_money 30 give mPrice
        // 70; otherwise mPrice is the full be_vip_money.
        if (mPayUserInfo?.all_recharge_money ?: 0 > 0 && mPayUserInfo?.be_vip_money ?: 0 > mPayUserInfo?.all_recharge_money ?: 0) { //已充值金额
            findViewById<TextView>(R.id.tv_suplus_money).visibility = View.VISIBLE
            val all_recharge_money: Int = mPayUserInfo?.all_recharge_money ?: 0
            mPrice = (mPayUserInfo?.be_vip_money ?: 0) - all_recharge_money
            val format = String.format(mContext.getString(R.string.tobe_vip_suplus_money), all_recharge_money, mPrice)
            val s: SpannableString = SpannableString(format)
            // The span offsets count on fixed text lengths around the two numbers in the format;
            // with 30 and 70 the color covers indexes 11 to 16.
            s.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 9 + all_recharge_money.toString().length, 12 + all_recharge_money.toString().length + mPrice.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_suplus_money).text = s
        } else {
            mPrice = mPayUserInfo?.be_vip_money ?: 0
            findViewById<TextView>(R.id.tv_suplus_money).visibility = View.GONE
        }
        // These are the values setPayPrice writes for mType 0, which match the fl_open_member row
        // selected above.
        mMemberType = "clientSufficientVip"
        mCurrentPrice = mPrice.toString()
        findViewById<TextView>(R.id.tv_price).text = mPrice.toString() + "¥"
        findViewById<TextView>(R.id.tv_paid_in).text = String.format(mContext.getString(R.string.paid_in), mPrice)
        var s: String = mContext.getString(R.string.gain) + String.format(mContext.getString(R.string.tobe_vip_gain_tips), mPrice)
        // The month card price shown here is the same fixed 48 that setPayPrice uses when mType is
        // 1.
        findViewById<TextView>(R.id.tv_month_price).text = "48¥"
        val s1: SpannableString = SpannableString(s)
        // Colors from index 3 to the end, leaving only the first three characters in the default
        // color.
        s1.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.gain).setText(s1)
        // often_pay_type 1 picks WX and 2 picks ALI; any other value, including a missing one that
        // becomes 0, falls back to WX.
        when (mPayUserInfo?.often_pay_type ?: 0) {
            1 -> updatePayStyle(PAY_SYLE_WX)
            2 -> updatePayStyle(PAY_SYLE_ALI)
            else -> updatePayStyle(PAY_SYLE_WX)
        }
    }

    fun setPayPrice() {
        // Rewrites the paid-in text, the gain text and the two pay fields for the chosen plan; any
        // other mType leaves them all unchanged.
        if (mType == 0) {
            findViewById<TextView>(R.id.tv_paid_in).text = String.format(mContext.getString(R.string.paid_in), mPrice)
            var s: String = mContext.getString(R.string.gain) + String.format(mContext.getString(R.string.tobe_vip_gain_tips), mPrice)
            val s1: SpannableString = SpannableString(s)
            s1.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.gain).setText(s1)
            mMemberType = "clientSufficientVip"
            mCurrentPrice = mPrice.toString()
        } else if (mType == 1) {
            // The month card uses the fixed price "48" and the member type monthCard, whatever
            // PayUserInfo holds.
            findViewById<TextView>(R.id.tv_paid_in).text = String.format(mContext.getString(R.string.paid_in), "48")
            var s: String = mContext.getString(R.string.gain) + mContext.getString(R.string.free_two_hours_per_day)
            val s1: SpannableString = SpannableString(s)
            s1.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.gain).setText(s1)
            mMemberType = "monthCard"
            mCurrentPrice = "48"
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.dialog_recharge_tobe_vip
    }

    init {
        mRightsAdapter = VipRightsAdapter()
    }
}
