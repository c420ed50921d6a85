/*
 * Carries one banner's display, click, share and scheduling data as a data class, and its
 * companion names the codes that show_rule may hold.
 */
package com.fenreren.cloud.bean

/**
 * Fields from banner_name to show_rule, plus show_type, have no defaults and must be passed; the
 * rest fall back to zero, empty or false.
 */
data class BannerBean(
    val id: Int? = 0,
    var banner_name: String?,
    var click_type: Int?,
    var jump_link: String?,
    var banner_image: String?,
    var bg_color: String?,
    var is_share: Int?,
    var share_icon: String?,
    var share_desc: String?,
    var share_title: String?,
    var show_rule: Int?,
    val show_type: Int,
    val end_hour: Int? = 0,
    val end_time: String? = "",
    val game_desc: String? = "",
    val game_icon: String? = "",
    val game_name: String? = "",
    val is_default: Int? = 0,
    val is_open_more: Int? = 0,
    val jump_product_info_id: Int? = 0,
    val share_td: Int? = 0,
    val show_group: Int? = 0,
    val start_hour: Int? = 0,
    val start_time: String? = "",
    val tags: List<Any?>? = emptyList(),
    val weekend: String? = "",
    val cooperate_game_id: Int = 0,
    var isShowMw:Boolean = false
) {
    companion object {
        //banner展示规则 1,每次启动都展示，2,一天只展示一次，3,只展示一次，4 每三天只展示一次
        const val SHOW_RULE_EACH = 1
        const val SHOW_RULE_EVERY_DAY = 2
        const val SHOW_RULE_FIRST = 3
        const val SHOW_RULE_EVERY_DAY_THREE = 4
    }
}
