/*
 * Titled list of products; ProductBean nests itself through game, so one entry can point to
 * another of the same type.
 */
package com.fenreren.cloud.bean

/**
 * “猜你喜欢”的游戏
 */
class MaybeLikeProductBean {
    var title: String? = null
    var list: List<ProductBean>? = null

    class ProductBean {
        var id: Int = 0
        var product_code: String? = null
        /**
         * product_name defaults to an empty string, not to null like the other strings.
         */
        var product_name: String = ""
        var product_icon: String? = null
        var desc: String? = null
        var tags: List<String>? = null
        var realname: String? = null
        var room_id: Int = 0
        var room_name: String? = null
        var game: ProductBean? = null
    }
}
