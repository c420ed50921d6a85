/*
 * code defaults to 0, and data and its activity_url stay null until set.
 */
package com.fenreren.cloud.bean

/**
 * 订单状态：code 200 为已支付，data.activity_url 为支付后的活动页
 */
class OrderStatusBean {
    var code: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        var activity_url: String? = null
    }
}
