package com.fenreren.cloud.event

import com.fenreren.cloud.bean.ComputerDeviceBean

/**
 * 设备列表更新事件
 * 当接收到新的设备列表时，通过该事件通知观察者
 */
class DeviceListUpdatedEvent(val list: List<ComputerDeviceBean>)
