package com.fenreren.cloud.bean

/**
 * 扩展详情
 */
class ExpandDetailBean {
    var goods_id: Int = 0
    var goods_name: String? = null
    var price: String? = null
    var coin_type: Int = 0
    @get:JvmName("getIs_own")
    var is_own: Int = 0
    var type: Int = 0
    var product_code: String? = null
    var list: List<ListBean>? = null

    /** 同一扩展的其他版本 */
    class ListBean {
        var goods_id: Int = 0
        var goods_name: String? = null
        var price: String? = null
        var coin_type: Int = 0
        @get:JvmName("getIs_own")
        var is_own: Int = 0
        var type: Int = 0
        var product_code: String? = null
    }
}
