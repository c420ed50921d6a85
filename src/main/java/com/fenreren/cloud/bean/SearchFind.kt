package com.fenreren.cloud.bean

//搜索热门栏特殊曝光应用
data class SearchFind(
    val icon: String,
    val product_code: String,
    val product_name: String,
)
