/*
 * Holds one content record with its title, summary, share fields and timestamps, all kept as
 * strings.
 */
package com.fenreren.cloud.bean

/**
 * img_url is the only var, so it can be reassigned after construction, and equals() and hashCode()
 * then change.
 */
data class Data(
    val author_name: String,
    val commentCount: Int,
    val content_url: String,
    val created_at: String,
    val id: Int,
    var img_url: String,
    val is_recommend: Int,
    val num: Int,
    val productcode: String,
    val release_time: String,
    val share_icon: String,
    val share_status: Int,
    val share_summary: String,
    val share_title: String,
    val status: Int,
    val summary: String,
    val title: String,
    val updated_at: String
)
