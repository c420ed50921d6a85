/*
 * Wraps a list of SystemMessage items with count, page and size values.
 */
package com.fenreren.cloud.bean

data class SystemMessageListBean(
    val list: List<SystemMessage>,
    val count: Int,
    val page: Int,
    val size: Int
)
