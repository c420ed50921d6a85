/*
 * Wraps a non-null list of RecommendedBean entries and has no title.
 */
package com.fenreren.cloud.bean

data class ServiceRecommendBeanNew(
    val list: List<RecommendedBean>
)
