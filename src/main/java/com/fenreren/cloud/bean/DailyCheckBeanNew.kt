/*
 * Wraps a list of DailyBean entries with text content, a group id and an Int check-in flag.
 */
package com.fenreren.cloud.bean

data class DailyCheckBeanNew(
    val content: String,
    val group_id: Int,
    val list: List<DailyBean>,
    val today_is_checkin: Int
)
