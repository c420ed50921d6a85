/*
 * Immutable group of a response flag, a total, a responded count and a hash value.
 */
package com.lornelia.gamestream.core.bean

data class ComboResponseBean(
    val isResponse: Boolean,
    val total: Int,
    val responsedNum: Int,
    val hashCode: Int
)
