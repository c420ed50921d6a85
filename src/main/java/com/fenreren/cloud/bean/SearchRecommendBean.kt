package com.fenreren.cloud.bean

//搜索下的sr零页面
data class SearchRecommendBean(
    val search_name: String,
    val product_code: String,
    val product_info_icon: String?,
)
