package com.fenreren.cloud.bean

/**
 * 独占游戏
 */
data class ExclusiveBean(
    val game_icon: String,
    val game_name: String,
    val id: Int,
    val product_code: String,
    val tags: List<String>
)
