/*
 * Holds a title and a nullable list of recommended service items.
 */
package com.fenreren.cloud.bean

data class ServiceRecommendBean(
    val title: String,
    val list: List<ServiceRecommendItemBean>?
)
