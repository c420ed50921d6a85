/*
 * Holds required image and video URLs plus an optional HotLive entry.
 */
package com.fenreren.cloud.bean

data class ServicePicBean(
    val image_url: String,
    val video_url: String,
    val hot_live: HotLive?,
    )
