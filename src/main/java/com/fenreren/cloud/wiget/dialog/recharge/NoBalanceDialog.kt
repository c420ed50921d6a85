/*
 * Shows a dialog that loads price gears from the business-center API, lets the user pick a gear
 * and a pay style, and starts payment after a real-name check. initViewAndData wires the
 * RecyclerView and sends the gear request. The response, or a later item click, stores the chosen
 * gear in mPayGearBean and mPrice and updates the confirm label. show() sets the first pay style
 * from the PayUserInfo passed to setPayUserInfo, and clicked() reads mPrice and mPayStyle when
 * confirm is pressed. dismiss() clears pending requests held in mCompositeDisposable.
 */
package com.fenreren.cloud.wiget.dialog.recharge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.OnClick
import com.lornelia.dlbaselib.util.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.R2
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
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.wiget.dialog.LBaseDialog
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog
import com.fenreren.cloud.wiget.dialog.recharge.adapter.VipGearAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_no_balance.*

class NoBalanceDialog(activity: Activity) : LBaseDialog(activity) {
    override fun getLayoutById(): Int =  R.layout.dialog_no_balance

    // Pay-style codes kept in mPayStyle; they only choose which confirm branch runs and are never
    // sent to the server themselves.
    private val PAY_SYLE_ALI = 1
    private val PAY_SYLE_WX = 2
    private lateinit var mCompositeDisposable: CompositeDisposable
    private var mPayGearBean: PayGearBean? = null
    // Price of the selected gear; it stays 0 until a gear is loaded or clicked, and while it is 0
    // confirm shows a toast instead of paying.
    private var mPrice = 0
    private var mPayUserInfo: PayUserInfo? = null
    // Defaults to PAY_SYLE_WX, so confirm still has a style when show() has no PayUserInfo to
    // choose from.
    private var mPayStyle = PAY_SYLE_WX
    private val mAdapter = VipGearAdapter(false)
    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Created here because requestRechargeGear below adds to it, and dismiss() needs it
        // initialized.
        mCompositeDisposable = CompositeDisposable()
        val manager = ScrollAbleLinearLayoutManager(mContext)
        // The gear list never scrolls; instead, the dialog height is raised when more than three
        // gears arrive.
        manager.canScrollVertical = false
        recycler_view.layoutManager = manager
        recycler_view.adapter = mAdapter
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectPositon(position)
            // The gear is read from the adapter's own data, so the price always matches the tapped
            // row; pay_money is used directly as the amount.
            mPayGearBean = adapter.data[position] as PayGearBean
            mPrice = mPayGearBean!!.pay_money
            tv_confirm_num.text = String.format(mContext.getString(R.string.pay_money), mPrice)
        }
        setShowGravity(2)
        setMarginLR(0)
        // abMark is "1" when ServiceData.styleType equals "a", and "2" otherwise.
        requestRechargeGear(if (TextUtils.equals("a", ServiceData.styleType)) "1" else "2")
    }

    @OnClick(
        R2.id.tv_other_money,
        R2.id.img_close ,
        R2.id.llt_ali_pay,
        R2.id.llt_wx_pay,
        R2.id.flt_confirm,
        R2.id.llt_agreement
    )
    // Compares the clicked view with each synthetic view reference. Close, other-amount and
    // agreement dismiss this dialog, while the two pay rows only switch mPayStyle.
    public fun clicked(v: View) {
        if (v == img_close) {
            dismiss()
        } else if (v == tv_other_money) {
            WebViewActivity.startActivity(mContext,toResS(R.string.charge), Constant.Charge_Url)
            dismiss()
        } else if (v == llt_ali_pay) {
            updatePayStyle(PAY_SYLE_ALI)
        } else if (v == llt_wx_pay) {
            updatePayStyle(PAY_SYLE_WX)
        } else if (v == llt_agreement) {
            WebViewActivity.startActivity(mContext,mContext.getString(R.string.recharge_agreement_title),Constant.CHARGE_AGREEMENT)
            dismiss()
        } else if (v == flt_confirm) {
            // Blocks confirming before any gear has loaded, or when the loaded gear has a
            // non-positive pay_money.
            if (mPrice <= 0) {
                ToastUtil.showShort(mContext.getString(R.string.select_pay_money))
                return
            }
            if (mPayStyle == PAY_SYLE_WX) {
                // The callback picks one of three outcomes. If model and id are both true, it
                // shows the warning dialog and closes this one without paying. If only model is
                // true, it shows the warning with a dismiss option and pays only when its listener
                // fires. Otherwise it pays at once.
                RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { model, id, vipStatus, warnTxt, iUnderAge ->
                    if(model&&id){
                        MinorsLimitDialog(mContext).also { dialog ->
                            dialog.show()
                            dialog.setTitle("实名认证")
                            dialog.setContent(warnTxt)
                            dialog.setClickStr(0)
                            dialog.setCancelSetting(false,true)
                        }.also { dismiss() }
                    }
                    else if(model){
                        MinorsLimitDialog(mContext).also { dialog ->
                            dialog.show()
                            dialog.setTitle("实名认证")
                            dialog.setContent(warnTxt)
                            dialog.showDismissTv()
                            dialog.setClickStr(0)
                            dialog.setCancelSetting(false,true)
                            // Payment waits for the listener, and this dialog closes only after
                            // the listener runs.
                            dialog.setMinorsListener { PayManagerNew.pay(mContext as Activity, mPrice.toString(), 31,"clientSufficient","0",
                                "31",
                                "详情页客户端余额不足",
                                "40");dismiss() }
                        }
                    }else{
                        // The third argument, 31, is the only difference from the PAY_SYLE_ALI
                        // branch, which passes 32; the other arguments are the same.
                        PayManagerNew.pay(mContext as Activity, mPrice.toString(), 31,"clientSufficient","0",
                            "31",
                            "详情页客户端余额不足",
                            "40")
                        dismiss()
                    }
                })
            } else if (mPayStyle == PAY_SYLE_ALI) {
                // Same three-way handling as the PAY_SYLE_WX branch, except that 32 is passed to
                // PayManagerNew.pay instead of 31.
                RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNamePayCallback { model, id, vipStatus, warnTxt, iUnderAge ->
                    if(model&&id){
                        MinorsLimitDialog(mContext).also { dialog ->
                            dialog.show()
                            dialog.setTitle("实名认证")
                            dialog.setContent(warnTxt)
                            dialog.setClickStr(0)
                            dialog.setCancelSetting(false,true)
                        }.also { dismiss() }
                    }
                    else if(model){
                        MinorsLimitDialog(mContext).also { dialog ->
                            dialog.show()
                            dialog.setTitle("实名认证")
                            dialog.setContent(warnTxt)
                            dialog.showDismissTv()
                            dialog.setClickStr(0)
                            dialog.setCancelSetting(false,true)
                            dialog.setMinorsListener { PayManagerNew.pay(mContext as Activity, mPrice.toString(), 32,"clientSufficient","0",
                                "31",
                                "详情页客户端余额不足",
                                "40");dismiss() }
                        }
                    }else{
                        PayManagerNew.pay(mContext as Activity, mPrice.toString(), 32,"clientSufficient","0",
                            "31",
                            "详情页客户端余额不足",
                            "40")
                        dismiss()
                    }
                })
            }
        }
    }

    private fun updatePayStyle(payStyle: Int) {
        mPayStyle = payStyle
        // The null checks guard the synthetic view lookups. With the two constants used here,
        // exactly one of the two rows ends up selected.
        if(llt_wx_pay !=null)llt_wx_pay.isSelected = mPayStyle == PAY_SYLE_WX
        if(llt_ali_pay !=null)llt_ali_pay.isSelected = mPayStyle == PAY_SYLE_ALI
    }

    private fun requestRechargeGear(abMark:String) {

        // The subscription is kept so that dismiss() can drop a pending response before it touches
        // views.
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.getRechargeGear(
            "2",
            abMark,
            if(mPayUserInfo ==null) "1" else mPayUserInfo!!.vip_status.toString(),
            PartnerUtil.getChannelId(),
            "2"),object : CommonSubscriber<RespResult<PayGearTotalBean>>(){
            override fun onNext(t: RespResult<PayGearTotalBean>) {
                if(t.get()!=null){
                    val bean = t.get()
                    // A null or empty list leaves the adapter, mPrice and the label unchanged, so
                    // confirm stays blocked by the mPrice check.
                    if(bean.list!=null&&bean.list.isNotEmpty()){
                        mAdapter.setNewData(bean.list!!)
                        // Preselects the first gear, so mPrice and the confirm label are valid
                        // without a click.
                        mAdapter.setSelectPositon(0)
                        mPayGearBean = bean.list[0]
                        mPrice = mPayGearBean!!.pay_money
                        tv_confirm_num.text = String.format(mContext.getString(R.string.pay_money), mPrice)
                        // More than three gears set a fixed height of 632.5 dp; with three or
                        // fewer, setHeight is not called.
                        if(bean.list.size > 3){
                            setHeight(CommonUtils.dip2px(context, 632.5f))
                        }
                    }
                }
            }
        }))
    }

    // show() reads this value to pick the pay style, and requestRechargeGear reads it when
    // building its request.
    fun setPayUserInfo(payUserInfo: PayUserInfo) {
        mPayUserInfo = payUserInfo
    }


    override fun show() {
        super.show()
        // Maps often_pay_type 1 to PAY_SYLE_WX, 2 to PAY_SYLE_ALI and any other value to
        // PAY_SYLE_WX. With no PayUserInfo, neither row is marked and mPayStyle keeps its default.
        if(mPayUserInfo!=null){
            when(mPayUserInfo!!.often_pay_type){
                1->{
                    updatePayStyle(PAY_SYLE_WX)
                }
                2->{
                    updatePayStyle(PAY_SYLE_ALI)
                }
                else->{
                    updatePayStyle(PAY_SYLE_WX)
                }
            }

        }

    }

    override fun dismiss() {
        super.dismiss()
        // clear() disposes pending requests but leaves the container usable.
        mCompositeDisposable.clear()
    }
}
