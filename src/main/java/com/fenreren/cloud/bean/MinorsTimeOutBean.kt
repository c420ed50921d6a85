/*
 * Carries three non-null text fields: title, introduce and content.
 */
package com.fenreren.cloud.bean

data class MinorsTimeOutBean(
    val content: String,
    val introduce: String,
    val title: String
)
