/*
 * Holds a payer's profile and recharge figures. As a plain class, instances compare by identity
 * rather than by value.
 */
package com.fenreren.cloud.bean

class PayUserInfo(
        val realname: String,
        val avatar: String,
        val bean: Int,
        val vip_status: Int,
        val vip_grade: Int,
        val next_grade_growth: Int,
        val be_vip_money: Int,
        val all_recharge_money: Int,
        val often_pay_type: Int
)
