/*
 * Pairs a numeric id with a tag name as one immutable record.
 */
package com.fenreren.cloud.bean

data class FuncTag(
    val id: Int,
    val tag_name: String
)
