/*
 * Shows a dialog telling the user that overtime card credit has expired. The caller fills in two
 * dates. A submit button opens the coupon web page, and a close control dismisses the dialog.
 */
package com.fenreren.cloud.wiget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.fenreren.cloud.R
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.ResUtil

/**
 * Describe:超时卡额度使用过期提示
 */
class OvertimeCardDialog(context: Context) : LBaseDialog(context) {
    /**
     * Bound by ButterKnife and lateinit, so setDate1 and setDate2 throw
     * UninitializedPropertyAccessException if called before binding has run.
     */
    @BindView(R.id.tv_date_1)
    lateinit var mTvDate1: TextView

    @BindView(R.id.tv_date_2)
    lateinit var mTvDate2: TextView

    override  fun getLayoutById(): Int {
        return R.layout.dialog_overtime_card
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        setMarginLR(40)
    }

    override fun initEvent() {
        // Opens WebViewActivity on Constant.USER_COUPON_URL, using the coupon string resource as
        // the page title.
        tv_submit.setOnClickListener {
            // 打开优惠券网页
            WebViewActivity.startActivity(
                    context,
                    ResUtil.getS(R.string.minetab_coupon),
                   Constant.USER_COUPON_URL)
        }
    }

    /**
     * Any tap on the bound close view only dismisses the dialog; nothing is reported back to the
     * caller.
     */
    @OnClick(2131297565)
    fun close() {
        dismiss()
    }

    fun setDate1(date: String?) {
        mTvDate1.setText(date)
    }

    fun setDate2(date: String?) {
        mTvDate2.setText(date)
    }
}
