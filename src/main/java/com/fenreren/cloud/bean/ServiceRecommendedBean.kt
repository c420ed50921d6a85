/*
 * Game display data tied to a product code; no field is nullable.
 */
package com.fenreren.cloud.bean

data class ServiceRecommendedBean(
    val game_icon: String,
    val game_name: String,
    val often_image: String,
    val product_code: String
)
