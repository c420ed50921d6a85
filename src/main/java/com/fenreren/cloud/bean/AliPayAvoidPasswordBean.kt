/*
 * Data holder with a single Boolean flag, secret_pay, compared by value.
 */
package com.fenreren.cloud.bean

data class AliPayAvoidPasswordBean(
    val secret_pay: Boolean
)
