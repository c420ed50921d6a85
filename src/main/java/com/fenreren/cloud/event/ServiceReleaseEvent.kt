package com.fenreren.cloud.event

/**
 * 全局监听服务退出
 */
class ServiceReleaseEvent(val paycode: String?)
