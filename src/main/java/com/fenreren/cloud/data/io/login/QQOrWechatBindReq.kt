/*
 * A bind request. platform defaults to 0 and the string fields to null until set.
 */
package com.fenreren.cloud.data.io.login

/**
 * 绑定 QQ（platform 3）或微信（platform 4）的请求
 */
class QQOrWechatBindReq {
    var openid: String? = null
    var platform: Int = 0
    var userInfo: String? = null
    var relation_id: String? = null
}
