package com.fenreren.cloud.bean

//搜索下的sr零页面
data class SearchRecommendBeanNew(
    val search_name: String,
    val product_code: String,
    val often_image: String,
    val game_icon: String?,
)
