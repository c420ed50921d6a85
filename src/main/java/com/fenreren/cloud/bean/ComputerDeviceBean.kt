/*
 * One device record; ip is a list of strings, and the three status ints default to 0.
 */
package com.fenreren.cloud.bean

/**
 * 账号下的一台设备（电脑）
 */
class ComputerDeviceBean {
    var device_name: String? = null
    var unique_id: String? = null
    var ip: List<String>? = null
    /** 1 在线 */
    var online_status: Int = 0
    var open_status: Int = 0
    var check_status: Int = 0
}
