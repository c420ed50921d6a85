package com.fenreren.cloud.bean

/**
 * 游戏可用的扩展（启动前的扩展列表）
 */
class ExpandStartListBean {
    var status: Int = 0
    var info: String? = null
    var popUpInfo: String? = null
    var is_exists: Boolean = false
    var list: List<ListBean>? = null

    class ListBean {
        var goods_id: Int = 0
        var goods_name: String? = null
        var goods_status: Int = 0
        @get:JvmName("getIs_open")
        var is_open: Int = 0
        var type: Int = 0

        override fun toString(): String = "ListBean(goods_id=$goods_id, goods_name=$goods_name, goods_status=$goods_status, is_open=$is_open, type=$type)"
    }
}
