/*
 * Wrapper around a nullable list of owned goods; created_at is kept as a string, not a parsed
 * time.
 */
package com.fenreren.cloud.bean

/**
 * 已拥有的扩展
 */
class ExpandMyGoodBean {
    var list: List<ListBean>? = null

    class ListBean {
        var goods_id: Int = 0
        var goods_name: String? = null
        var goods_icon: String? = null
        var created_at: String? = null
        var type: Int = 0
    }
}
