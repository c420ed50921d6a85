package com.fenreren.cloud.bean

//这个是历史记录和热门搜索栏应用数据的类
data class SearchBean(
    val game_icon: String,
    val often_image: String,
    val product_code: String,
    val search_name: String,
)
