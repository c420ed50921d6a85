/*
 * Keeps only success, mapped from the key success, and msg from the reply.
 */
package com.fenreren.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * 消息中心的结果
 */
class MessageBean {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var msg: String? = null
}
