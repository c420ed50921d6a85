package com.fenreren.cloud.data.io.connection

/**
 * 收到的消息体
 */
data class EndOfTimeWsRes(val uname: String?, val txt: String?,val msgid: String, val c_id: String, val state: Int? = 0)
