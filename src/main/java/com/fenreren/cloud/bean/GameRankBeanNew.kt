/*
 * Ranking list of games, each game optionally paired with a User; CategoryGameBean also reuses the
 * User type.
 */
package com.fenreren.cloud.bean

/**
 * 游戏排行
 */
class GameRankBeanNew {
    var list: List<GameInfo>? = null

    class GameInfo {
        var game_name: String? = null
        var game_icon: String? = null
        var product_name: String? = null
        var product_code: String? = null
        var product_info_name: String? = null
        var lib_depict: String? = null
        var often_image: String? = null
        var jump_link: String? = null
        /**
         * tags is a list here, whereas CategoryGameBean keeps tags as one string.
         */
        var tags: List<String>? = null
        var room_id: Int = 0
        var user: User? = null
    }

    /** 正在玩的主播 */
    class User {
        var realname: String? = null
        /**
         * roomId is camel case, while GameInfo names its field room_id.
         */
        var roomId: Int = 0
    }
}
