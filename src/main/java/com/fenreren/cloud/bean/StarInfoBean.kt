/*
 * Holds a count per star level plus an all count; nothing here sums them.
 */
package com.fenreren.cloud.bean

data class StarInfoBean (
    val all: Int,
    val five: Int,
    val four: Int,
    val one: Int,
    val three: Int,
    val two: Int
)
