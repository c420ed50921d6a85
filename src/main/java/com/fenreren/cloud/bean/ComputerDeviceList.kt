/*
 * Wrapper that holds the device list, which stays null until set.
 */
package com.fenreren.cloud.bean

class ComputerDeviceList {
    var list: List<ComputerDeviceBean>? = null
}
