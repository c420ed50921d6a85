/*
 * Exception carrying a mutable error code and message; the base Exception message stays null.
 */
package com.fenreren.cloud.app.archivemanagement.exception

/**
 * 错误信息统一封装为 JlApiException，code 为错误码，msg 为错误信息。
 */
class JlApiException(code: Int, msg: String) : Exception() {
    var code: Int = code
    var msg: String = msg
}
