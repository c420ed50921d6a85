/*
 * The same three nullable text fields as Announcement, as a separate type.
 */
package com.fenreren.cloud.bean

data class Announcement2(
    val title: String?,
    val subhead: String?,
    val content: String?
)
