package com.fenreren.cloud.bean

/**
 * “星级”返回值
 */
data class CommentStarBean(
    val info: StarInfoBean
)
