package com.fenreren.cloud.bean

//搜索的提示
data class SearchHintBeanNew(
    val id: Int,
    val product_code: String,
    val game_name: String
)
