/*
 * One page of games: page describes the paging and list holds the entries, and both stay null
 * until filled.
 */
package com.fenreren.cloud.bean

/**
 * 分类下的游戏（分页）
 */
class CategoryGameBean {
    var page: PageBean? = null
    var list: List<ListBean>? = null

    /**
     * One game entry; its numeric ids default to 0, tags is a single string, and user reuses the
     * streamer type from GameRankBeanNew.
     */
    class ListBean {
        var id: Int = 0
        var adId: Int = 0
        var title: String? = null
        var game_name: String? = null
        var product_code: String? = null
        var product_name: String? = null
        var search_name: String? = null
        var banner_name: String? = null
        var depict: String? = null
        var often_image: String? = null
        var jump_link: String? = null
        var tags: String? = null
        var room_id: Int = 0
        var room_name: String? = null
        var user: GameRankBeanNew.User? = null
    }
}
