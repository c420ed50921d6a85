/*
 * A mutable parameter holder. Every field is nullable and starts null, so callers fill only what a
 * given login needs.
 */
package com.fenreren.cloud.data.io.login

/**
 * 一键登录 / 验证码登录的参数
 */
class AlicomLoginParams {
    var mobile: String? = null
    var accessCode: String? = null
    var access_token: String? = null
    var sms_code: String? = null
    var yzm_code: String? = null
}
