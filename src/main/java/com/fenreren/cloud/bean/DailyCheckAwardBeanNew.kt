/*
 * Pairs two read-only lists of Vip with a Boolean status.
 */
package com.fenreren.cloud.bean

data class DailyCheckAwardBeanNew(
    val no_vip: List<Vip>,
    val vip: List<Vip>,
    val vip_status: Boolean
)
