package com.fenreren.cloud.bean

/**
 * 时长排行榜数据
 */
data class DurationRankBean(
    val avatar: String,
    val connect_length: Int,
    val connect_num: Int,
    val created_time: String,
    val product_code: String,
    val realname: String,
    val updated_time: Int,
    val username: String
)
