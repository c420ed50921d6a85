/*
 * Holds one element of DailyCheckBeanNew.list; the check-in state is an Int, not a Boolean.
 */
package com.fenreren.cloud.bean

data class DailyBean(
    val day: Int,
    val desc: String,
    val icon: String,
    val id: Int,
    val is_checkin: Int,
    val today_checkin_position: Int
)
