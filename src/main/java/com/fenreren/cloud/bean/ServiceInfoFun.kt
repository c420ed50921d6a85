/*
 * Three nullable strings, all null until set.
 */
package com.fenreren.cloud.bean

/**
 * 游戏详情的功能入口
 */
class ServiceInfoFun {
    var title: String? = null
    var btn_text: String? = null
    var pic_url: String? = null
}
