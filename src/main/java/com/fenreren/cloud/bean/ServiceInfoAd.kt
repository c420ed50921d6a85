package com.fenreren.cloud.bean

/**
 * 游戏详情与退出游戏时的广告
 */
class ServiceInfoAd {
    var title: String? = null
    var pic_url: String? = null
    var click_type: String? = null
    var click_url: String? = null
    var client_click_url: String? = null
}
