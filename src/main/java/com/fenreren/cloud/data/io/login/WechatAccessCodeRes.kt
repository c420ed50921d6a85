/*
 * Has the same fields as QQUserInfoRes, kept as a separate type for its own flow.
 */
package com.fenreren.cloud.data.io.login

/**
 * 微信授权码换取的访问令牌
 */
class WechatAccessCodeRes {
    var access_token: String? = null
    var expires_in: String? = null
    var openid: String? = null
    var unionid: String? = null
}
