/*
 * Order reply with a separate payload field per payment method; the Alipay payload is a raw
 * string, while the WeChat and QQ payloads are nested objects.
 */
package com.fenreren.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * 旧版下单结果：paytype 区分微信、支付宝、QQ 钱包
 */
class PayData {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var msg: String? = null
    var paytype: Int = 0
    var paycode: String? = null
    var alipaydata: String? = null
    var wxdata: WechatData? = null
    @SerializedName("qPayInfo")
    var qPayInfo: QPayInfo? = null

    /**
     * An explicit getter named getqPayInfo with a lowercase q, alongside the getQPayInfo getter
     * that Kotlin generates.
     */
    fun getqPayInfo(): QPayInfo? = qPayInfo

    /** 微信支付参数（timestamp 为加密串） */
    class WechatData {
        var partnerid: String? = null
        var prepayid: String? = null
        /**
         * Named packages, not package, so it needs no backtick quoting, unlike CreateOrderBean.
         */
        var packages: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }

    class QPayInfo {
        var appId: String? = null
        var tokenId: String? = null
        var pubAcc: String? = null
        var pubAccHint: String? = null
        var nonce: String? = null
        /**
         * timeStamp is a Long here, while WechatData keeps timestamp as a String.
         */
        var timeStamp: Long = 0
        var bargainorId: String? = null
        var sign: String? = null
        var signType: String? = null
    }
}
