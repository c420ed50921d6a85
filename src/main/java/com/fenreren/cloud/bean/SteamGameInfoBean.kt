/*
 * Wraps SteamGameList entries with a total count and a last_id string.
 */
package com.fenreren.cloud.bean

import com.fenreren.cloud.util.INoProGuard

data class SteamGameInfoBean(
    val last_id: String,
    val list: List<SteamGameList>,
    val total: Int
) :INoProGuard
