/*
 * Wraps a single Boolean ret; equality and toString come from the data class.
 */
package com.fenreren.cloud.bean

data class MessageRead(
    val ret: Boolean
)
