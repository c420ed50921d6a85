/*
 * Holds the entry points that open recharge-related dialogs and build gear label text. Inside
 * GameStreamActivity, showRechargeDialog opens NoBalanceLandDialog directly. Elsewhere, it first
 * fetches PayUserInfo and then picks NoBalanceDialog or ToBeVipRechargeDialog. payGearTransform
 * builds the coloured amount text for a gear, and showNonMemberDialog asks the server whether to
 * show NonMemberGuideDialog. The only state is noBalanceLandDialog.
 */
package com.fenreren.cloud.wiget.dialog.recharge

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.PayUserInfo
import com.fenreren.cloud.bean.NonMemberBeanNew
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.net.response.CommonErrRes
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.wiget.dialog.NonMemberGuideDialog

object RechargeTool {
    /**
     * Overload for callers that pass only type; forceRecharge is false.
     */
    fun showRechargeDialog(activity: Activity, type: Int) {
        showRechargeDialog(activity, false, type)
    }

    @JvmOverloads
    fun showRechargeDialog(activity: Activity, forceRecharge: Boolean = false, type: Int = -1) {
        // This is an exact class comparison, so a subclass of GameStreamActivity takes the network
        // path instead.
        if (activity.javaClass == GameStreamActivity::class.java) {
            NoBalanceLandDialog(activity, type)
                .also {
                    // Stored before show() so other code can reach the dialog through
                    // noBalanceLandDialog; each call replaces the previous reference.
                    this.noBalanceLandDialog = it
                }
                .show()
        } else {
            // Nothing appears until the PayUserInfo response arrives, and a null result shows no
            // dialog at all.
            RxUtil.addHttpSubscribe(
                ApiUtil.businessCenterApi.getPayUserInfo(
                    "2",
                    if (TextUtils.equals("a", ServiceData.styleType)) "1" else "2",
                    PartnerUtil.getChannelId()
                ),
                object : CommonSubscriber<RespResult<PayUserInfo>>() {
                    override fun onNext(t: RespResult<PayUserInfo>) {
                        if (t.get() != null) {
                            val payUserInfo = t.get()
                            // forceRecharge skips the vip_status check and always opens
                            // NoBalanceDialog.
                            if (forceRecharge) {
                                NoBalanceDialog(activity).also {
                                    it.setPayUserInfo(payUserInfo)
                                }.show()
                            } else when (payUserInfo.vip_status) {
                                0 -> {
                                    ToBeVipRechargeDialog(activity).also {
                                        it.setPayUserInfo(payUserInfo)
                                    }.show()
                                }
                                1 -> {
                                    NoBalanceDialog(activity).also {
                                        it.setPayUserInfo(payUserInfo)
                                    }.show()
                                }
                            }
                        }

                    }

                }
            )
        }
    }

    /**
     * Last NoBalanceLandDialog created by showRechargeDialog; the shown code only ever assigns it.
     */
    var noBalanceLandDialog: NoBalanceLandDialog? = null

    /**
     * Builds the label as follows: the yundou number and unit come first, then "+bonus" with the
     * yundou unit if giveYundou is positive, then "+grow" with the grow_num unit if growNum is
     * positive. Each number is coloured #FF9914.
     */
    fun payGearTransform(context: Context, yundou: Int, giveYundou: Int, growNum: Int):SpannableString?{
        val spannableString: SpannableString?
        val str = yundou.toString()
        if(giveYundou<=0&&growNum<=0){
            spannableString = SpannableString(str+context.getString(R.string.yundou))
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 0, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }else if(giveYundou>0&&growNum<=0){
            spannableString = SpannableString(str
                    +context.getString(R.string.yundou)
                    +"+$giveYundou"+context.getString(R.string.yundou))
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 0, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The offset str.length+3 assumes the text between the base number and the bonus
            // number (the yundou unit plus "+") is three characters long. For example, yundou 100
            // and giveYundou 20 colour the ranges [0,3) and [6,8).
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), str.length+3, str.length+3+giveYundou.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }else if(giveYundou<=0&&growNum>0){
            spannableString = SpannableString(str
                    +context.getString(R.string.yundou)
                    +"+$growNum"+context.getString(R.string.grow_num))
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 0, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), str.length+3, str.length+3+growNum.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }else if(giveYundou>0&&growNum>0){
            spannableString = SpannableString(str
                    +context.getString(R.string.yundou)
                    +"+$giveYundou"+context.getString(R.string.yundou)
                    +"+$growNum"+context.getString(R.string.grow_num))
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 0, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), str.length+3, str.length+3+giveYundou.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The third span starts three characters after the bonus number ends. For example,
            // 100, 20 and 5 colour [0,3), [6,8) and [11,12).
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), str.length+3+giveYundou.toString().length+3, str.length+3+giveYundou.toString().length+3+growNum.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }else{
            spannableString = null
        }

        return spannableString
    }


    fun showNonMemberDialog(context: Context?) {
        // This channel never gets the guide dialog and sends no request.
        if (PartnerUtil.getChannelId() == "beltetra_kuaishou" ) {
            return
        }
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.nonMember, object :
            CommonSubscriber<RespResult<NonMemberBeanNew?>>() {
            override fun onNext(respResult: RespResult<NonMemberBeanNew?>) {
                if (respResult.get() == null) return

                if (respResult.code == 200) {
                    val nmbn: NonMemberBeanNew? = respResult.get()
                    // The guide is shown only when the code is 200 and both isUse_code and
                    // isUse_vip_server are true.
                    if (nmbn != null && nmbn.isUse_code && nmbn.isUse_vip_server) {
                        NonMemberGuideDialog(context).show()
                    }
                }
            }

            // Only passes the error on to CommonSubscriber's default handling.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes?) {
                super.handleHttpExceptionResponse(commonErrRes)
            }
        })

    }


}
