/*
 * One Steam game entry; is_open and id are plain Int values, and every field is non-null.
 */
package com.fenreren.cloud.bean

import com.fenreren.cloud.util.INoProGuard

data class SteamGameList(
    val id: Int,
    val is_open: Int,
    val lib_depict: String,
    val often_image: String,
    val product_code: String,
    val product_info_icon: String,
    val product_info_name: String
) :INoProGuard
