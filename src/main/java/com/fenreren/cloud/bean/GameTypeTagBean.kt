package com.fenreren.cloud.bean

/**
 * 游戏类型标签
 */
data class GameTypeTagBean(
    val id: Int,
    val category_name: String,
    val category_type: Int,
    val rank_category: List<RankCategory>
)
