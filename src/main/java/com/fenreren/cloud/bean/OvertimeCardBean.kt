/*
 * Holds four coupon text fields; each may be null, so readers must check them.
 */
package com.fenreren.cloud.bean

data class OvertimeCardBean(val useful_life_start: String?, val useful_life_end: String?, val coupon_name: String?, val coupon_desc: String?)
