/*
 * Pairs a nullable list of PayGearBean tiers with one integer flag.
 */
package com.fenreren.cloud.bean

class PayGearTotalBean(
        val list: List<PayGearBean>?,
        val is_show_other_money: Int
)
