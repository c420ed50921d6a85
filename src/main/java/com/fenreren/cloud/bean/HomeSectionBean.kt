/*
 * Models one home-page section: a type code plus an optional game, game list and display strings.
 */
package com.fenreren.cloud.bean

/**
 * Only id and type are required; the other fields are mutable and default to null or zero.
 */
data class HomeSectionBean(
    val id: Int,
    val type: Int,
    var game: HomeGameBean? = null,
    var index: Int = 0,
    var module_name: String? = null,
    var gameList: List<HomeGameBean>? = null,
    var background: String? = null,
    var pic_tag: String? = null
) {
    /**
     * Codes run from 10 to 22 but skip 19.
     */
    companion object {
        const val TYPE_1 = 10//轮播图
        const val TYPE_2 = 11//通用游戏列表
        const val TYPE_3 = 12//大图展示
        const val TYPE_4 = 13//排行版
        const val TYPE_5 = 14//混合注册，免费转区，特惠商品
        const val TYPE_6 = 15//首行游戏
        const val TYPE_7 = 16//Steam列表
        const val TYPE_8 = 17//推荐列表
        const val TYPE_9 = 18//官方推荐
        const val TYPE_11 = 20//内部商品简单展示列表
        const val TYPE_12 = 21//内部商品tab分类
        const val TYPE_13 = 22//商品列表展示(大图)
    }
}
