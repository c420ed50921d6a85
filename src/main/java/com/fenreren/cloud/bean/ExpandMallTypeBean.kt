/*
 * ListBean takes both fields in its constructor, so entries can be built in code.
 */
package com.fenreren.cloud.bean

/**
 * 扩展商城的类型 / 排序项
 */
class ExpandMallTypeBean {
    var list: List<ListBean>? = null

    class ListBean(var type_id: Int, var type_name: String?)
}
