/*
 * An error body whose code and message are both nullable strings.
 */
package com.fenreren.cloud.data.io.login

/**
 * 微信接口的错误
 */
class WechatErrorRes {
    var errcode: String? = null
    var errmsg: String? = null
}
