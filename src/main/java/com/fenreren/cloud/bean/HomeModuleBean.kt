/*
 * Holds one home-page module and reports web_service_type as its item type, so modules sharing a
 * service type share an item type.
 */
package com.fenreren.cloud.bean

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity

data class HomeModuleBean(
    val id: Int,
    val service_name: String?,
    val web_service_type: Int,
    val bg_img: String?,
    val pic_tag: String?,
    val product_show_num: Int,
    val is_show_more_btn: Int,
    val more_category_id: Int,
    val show_more_link: String,
    var currentPage: Int,
    var product: MutableList<HomeGameBean>? = mutableListOf(),
    val is_bind_steam: Int = 0,  // web_service_type=16
    val steam_count: Int = 0,    // web_service_type=16
    val recommend_count: Int = 0 // web_service_type=17

) : MultiItemEntity {
    /**
     * Returns the service type unchanged, e.g. 16 for a Steam module.
     */
    override fun getItemType(): Int {
        return web_service_type
    }
}
