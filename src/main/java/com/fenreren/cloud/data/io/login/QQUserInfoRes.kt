/*
 * A parsed login result with token, expiry kept as a string, and identifiers, all nullable.
 */
package com.fenreren.cloud.data.io.login

/**
 * QQ 登录结果
 */
class QQUserInfoRes {
    var access_token: String? = null
    var expires_in: String? = null
    var openid: String? = null
    var unionid: String? = null
}
