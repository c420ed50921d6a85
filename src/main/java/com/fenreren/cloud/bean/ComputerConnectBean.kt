/*
 * Open so that ConnectComputerBean can extend it; every field starts null, and turn is a list of
 * strings.
 */
package com.fenreren.cloud.bean

/**
 * 与一台电脑建立串流所需的会话信息
 */
open class ComputerConnectBean {
    var uid: String? = null
    var from_uuid: String? = null
    var to_uuid: String? = null
    var session_key: String? = null
    var turn: List<String>? = null
}
