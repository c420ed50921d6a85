/*
 * Pairs a cover image string with a video URL string, both required.
 */
package com.fenreren.cloud.bean

data class GameVideo(
    val cover_image: String,
    val video_url: String
)
