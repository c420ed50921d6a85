/*
 * Holder for three nullable strings from a login reply; all start null.
 */
package com.fenreren.cloud.bean

/**
 * 旧版登录结果
 */
class LoginBean {
    var uname: String? = null
    var token: String? = null
    var push_tag: String? = null
}
