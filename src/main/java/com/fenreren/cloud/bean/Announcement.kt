/*
 * Value holder for a title, subhead and content, each possibly null.
 */
package com.fenreren.cloud.bean

data class Announcement(
    val title: String?,
    val subhead: String?,
    val content: String?
)
