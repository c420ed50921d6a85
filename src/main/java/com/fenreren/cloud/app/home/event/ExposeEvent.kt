package com.fenreren.cloud.app.home.event

/**
 * 曝光统计事件：index 标明是哪个页面/列表需要重新上报曝光
 */
class ExposeEvent(val index: Int)
