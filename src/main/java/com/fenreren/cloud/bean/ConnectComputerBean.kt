/*
 * Inherits the session fields and adds info, a nested instance of the same base type.
 */
package com.fenreren.cloud.bean

/**
 * 连接信息：info 为已建立的会话（session_key 为空表示需先发起连接）
 */
class ConnectComputerBean : ComputerConnectBean() {
    var info: ComputerConnectBean? = null
}
