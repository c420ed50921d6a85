/*
 * Groups a title, description text and URL for one game entry.
 */
package com.fenreren.cloud.bean

data class GameInfo(
    val desc: String,
    val title: String,
    val url: String
)
