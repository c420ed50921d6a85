/*
 * Data holder wrapping one string, params, with value-based equality.
 */
package com.fenreren.cloud.bean

data class AliPayAvoidPasswordParams(
    val params: String
)
