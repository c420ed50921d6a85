package com.fenreren.cloud.bean

/**
 * Describe: 搜索的数据页面
 **/
data class SearchPageBean(
    val hot_search: List<HotSearch>,
    val list: List<SearchBean>,
    val search_find_list: List<SearchFind>? = null,
)
