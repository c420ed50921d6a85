/*
 * Option item; des is kept as a string and isSelect starts false.
 */
package com.fenreren.cloud.bean

/**
 * 定时关机选项：name 显示文字，des 为秒数
 */
class HangUpBean {
    var name: String? = null
    var des: String? = null
    var isSelect: Boolean = false
}
