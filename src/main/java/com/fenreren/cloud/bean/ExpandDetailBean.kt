/*
 * Goods detail whose top-level fields repeat in the nested list, which adds heat, game name and
 * background image; despite its name, list is a single object, not a collection.
 */
package com.fenreren.cloud.bean

/**
 * 扩展详情
 */
class ExpandDetailBean {
    var goods_id: Int = 0
    var goods_name: String? = null
    var price: String? = null
    var coin_type: Int = 0
    /**
     * JvmName fixes the Java getter as getIs_own, both here and in ListBean.
     */
    @get:JvmName("getIs_own")
    var is_own: Int = 0
    var type: Int = 0
    var product_code: String? = null
    var list: ListBean? = null

    /** 商品详情 */
    class ListBean {
        var goods_id: Int = 0
        var goods_name: String? = null
        var price: String? = null
        var coin_type: Int = 0
        @get:JvmName("getIs_own")
        var is_own: Int = 0
        var type: Int = 0
        var product_code: String? = null
        var total_heat: String? = null
        var game_name: String? = null
        var goods_bg_img: String? = null
    }
}
