/*
 * Error reply body holding a numeric code and its message text.
 */
package com.fenreren.cloud.net.response

data class CommonErrRes(
    val code: Int,
    val msg: String
)
