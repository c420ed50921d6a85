package com.fenreren.cloud.bean

//搜索结果数据的类
data class SearchResultBean(
    val product_info_name: String,
    val product_info_icon: String?,
    val product_code: String,
    val tags: String?
)
