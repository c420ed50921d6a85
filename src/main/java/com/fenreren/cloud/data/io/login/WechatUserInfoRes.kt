/*
 * Token and id fields plus nickname, headimgurl and msg. All are nullable, so absent JSON keys
 * leave null.
 */
package com.fenreren.cloud.data.io.login

/**
 * 微信用户资料（连同访问令牌）
 */
class WechatUserInfoRes {
    var access_token: String? = null
    var expires_in: String? = null
    var openid: String? = null
    var unionid: String? = null
    var nickname: String? = null
    var headimgurl: String? = null
    var msg: String? = null
}
