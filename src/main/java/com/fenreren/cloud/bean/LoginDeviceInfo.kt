/*
 * Has a single nullable field, null until the device id is set.
 */
package com.fenreren.cloud.bean

/**
 * 本机注册后的设备标识
 */
class LoginDeviceInfo {
    var device_unique_id: String? = null
}
