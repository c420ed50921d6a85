package com.fenreren.cloud.app.home.event

/**
 * 首页预约游戏事件
 */
class HomeOrderEvent(val product_info_id: Int?, val product_name: String?, val product_code: String?)
