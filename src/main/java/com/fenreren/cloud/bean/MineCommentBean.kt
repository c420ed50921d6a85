/*
 * Wraps one CommentsListBean under info; equality relies on that object's own equals.
 */
package com.fenreren.cloud.bean

data class MineCommentBean(
    val info: CommentsListBean
)
