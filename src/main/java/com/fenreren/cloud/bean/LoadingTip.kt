/*
 * Holds one record with text, integer flags, sort order and two Long timestamps.
 */
package com.fenreren.cloud.bean

data class LoadingTip(
    val content: String,
    val created_at: Long,
    val id: Int,
    val is_all: Int,
    val is_open: Int,
    val platform: String,
    val sort: Int,
    val title: String,
    val type: Int,
    val updated_at: Long
)
