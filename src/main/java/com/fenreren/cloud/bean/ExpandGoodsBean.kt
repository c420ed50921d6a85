/*
 * Wrapper around a nullable goods list; each entry keeps heat as text and type as an int that
 * defaults to 0.
 */
package com.fenreren.cloud.bean

/**
 * 扩展商城的商品
 */
class ExpandGoodsBean {
    var list: List<ListBean>? = null

    class ListBean {
        var goods_id: Int = 0
        var goods_name: String? = null
        var goods_icon: String? = null
        var game_name: String? = null
        var total_heat: String? = null
        var type: Int = 0
    }
}
