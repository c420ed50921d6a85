/*
 * Holds one search result, where icon, image and tags may be null.
 */
package com.fenreren.cloud.bean

data class SearchResultBeanNew(
    val game_name: String,
    val game_icon: String?,
    val often_image: String?,
    val product_code: String,
    val tags: String?
)
