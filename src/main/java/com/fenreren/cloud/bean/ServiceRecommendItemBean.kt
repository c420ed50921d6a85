/*
 * One entry of ServiceRecommendBean's list; every field here is declared non-null.
 */
package com.fenreren.cloud.bean

data class ServiceRecommendItemBean(
    val product_name: String,
    val product_icon: String,
    val product_code: String,
    val tags: List<String>,
    val event_id: String
)
