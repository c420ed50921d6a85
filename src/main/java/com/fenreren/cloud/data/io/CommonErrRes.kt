/*
 * Error response holding a numeric code and a message string.
 */
package com.fenreren.cloud.data.io

data class CommonErrRes(val code: Int, val msg: String)
