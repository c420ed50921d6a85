package com.fenreren.cloud.bean

//分页
data class PageBean(
        val page : Int,
        val page_size : Int,
        val total_count : Int,
        val total_page : Int
)
