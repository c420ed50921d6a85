/*
 * Immutable pair; equality and copy cover both ip and user_idc_exist.
 */
package com.fenreren.cloud.data.io.connection

data class ServerInitRes(
    // 註冊連線服务成功时返回的ip
    val ip: String,
    // 1=已有连线用户资料，0=新用户
    val user_idc_exist: Int
)
