package com.fenreren.cloud.bean

//搜索的提示
data class SearchHintBean(
    val nick_name: String
)
