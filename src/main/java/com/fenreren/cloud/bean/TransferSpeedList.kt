/*
 * The node list is typed as ArrayList, and every Bean field, Int ones included, is nullable, so a
 * missing port reads as null rather than 0.
 */
package com.fenreren.cloud.bean

/**
 * 中转测速节点列表
 */
class TransferSpeedList {
    var list: ArrayList<Bean>? = null

    class Bean {
        var id: Int? = null
        var idcid: Int? = null
        var name: String? = null
        var domain: String? = null
        var port: Int? = null
        var port_ssl: Int? = null
        var innerip: String? = null
        var realip: String? = null
    }
}
