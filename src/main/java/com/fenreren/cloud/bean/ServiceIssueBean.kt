/*
 * Holds a nullable category id and content, plus a mutable isCheck flag that starts false.
 */
package com.fenreren.cloud.bean

data class ServiceIssueBean(
    val cate_id: String?,
    val content: String?,
    var isCheck:Boolean = false
)
