/*
 * Holds one message record with content, click, image and timing fields.
 */
package com.fenreren.cloud.bean

/**
 * Only is_read is mutable, so it can be updated in place; update_at is a String while other times
 * are Long.
 */
data class SystemMessage(
    val id: Int,
    val type_id: Int,
    val title: String,
    val content: String,
    val content_type: Int,
    val click_type: Int,
    val click_event: String,
    val image_url: String,
    val platform: String,
    val see_type: String,
    val status: Int,
    val create_at: Long,
    val update_at: String,
    val start_time: Long,
    val end_time: Long,
    val ext: String,
    var is_read: String
)
