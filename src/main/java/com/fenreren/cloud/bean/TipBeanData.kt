/*
 * Same fields as Connect.QueBean, minus cid, not_bean and btn_msg, declared as a separate class.
 */
package com.fenreren.cloud.bean

/**
 * 连接前的二次提示
 */
class TipBeanData {
    var title: String? = null
    var url: String? = null
    var ext: String? = null
    var order: Int = 0
    var queue_assist: Int = 0
    var vip_status: Int = 0
    var product_code: String? = null
}
