package com.fenreren.cloud.bean

/**
 * 检测未成年状态, data字段解释样式
 * is_auth =1 防沉迷:1 已登记|2未登记
 * auth_restrict=1 防沉迷限制：1 可继续玩 | 2不可继续玩
 * auth_display=1 展示样式，防沉迷框 1 正常大小|2小号，直播介绍页 1显示|2不显示
 * force_auth=1 强制实名 直播介绍页 1显示|2不显示
 * home_popup =1 防沉迷弹框  直播首页 1显示| 2不显示
 */
data class MinorsCheckBean(
    val auth_display: Int,
    val force_auth: Int,
    val auth_restrict: Int,
    val is_auth: Int,
    val home_popup: Int
)
