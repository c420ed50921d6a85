/*
 * Pairs a message_type with title, content, a Long last_time and a not_read count.
 */
package com.fenreren.cloud.bean

data class MessageClassyBean(
    val message_type: Int,
    val title:String,
    val last_time: Long,
    val not_read: Int,
    val content:String
)
