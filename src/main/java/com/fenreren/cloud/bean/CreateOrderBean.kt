/*
 * Order reply in which code defaults to 0 and data stays null until set; each payment channel has
 * its own field inside Data.
 */
package com.fenreren.cloud.bean

/**
 * 充值下单结果
 */
class CreateOrderBean {
    var code: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        var pay_code: String? = null
        var isSecret_pay: Boolean = false
        var ali_app_pay: String? = null
        var wechat_wap_pay: String? = null
        var qq_app_pay: QQPay? = null

        class WechatPay {
            var partnerid: String? = null
            var prepayid: String? = null
            /**
             * Backticks let the Kotlin keyword package serve as a property name.
             */
            var `package`: String? = null
            var noncestr: String? = null
            var timestamp: String? = null
            var sign: String? = null
        }

        class QQPay {
            var appid: String? = null
            var prepay_id: String? = null
            var nonce_str: String? = null
            /**
             * QQPay holds timestamp as a Long, while WechatPay holds it as a String.
             */
            var timestamp: Long = 0
            var mch_id: String? = null
            var sign: String? = null
        }
    }
}
