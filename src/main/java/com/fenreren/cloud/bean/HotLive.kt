/*
 * Holds one live room entry; only play_url and obs_play_loading can change after creation.
 */
package com.fenreren.cloud.bean

/**
 * cover cannot be null; obs_play_loading defaults to 0 when omitted.
 */
data class HotLive (
    val id: String?,
    val room_name: String?,
    val game_name: String?,
    val room_type: Int?,
    val realname: String?,
    val avatar: String?,
    val logo: String?,
    // 热度值
    val hotValue: Int?,
    // 图片
    val cover: String,
    val recommended_anchor: Anchor?,

    var play_url: String?,
    var obs_play_loading: Int = 0
)
