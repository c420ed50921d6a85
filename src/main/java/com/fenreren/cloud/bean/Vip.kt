/*
 * Describes one reward entry with product code, type, value and expiry.
 */
package com.fenreren.cloud.bean

data class Vip(
    val icon: String,
    val id: Int,
    val product_code: String,
    val reward_expire: Int,
    val reward_name: String,
    val reward_type: Int,
    val reward_value: String
)
