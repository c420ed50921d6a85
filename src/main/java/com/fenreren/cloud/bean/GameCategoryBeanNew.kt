/*
 * Holds one category tag's id, name and a count of its uses.
 */
package com.fenreren.cloud.bean

data class GameCategoryBeanNew(
    val id: Int,
    val tag_name: String,
    val used_count: Int
)
