/*
 * A single nullable token string, null until set.
 */
package com.fenreren.cloud.bean

/**
 * 刷新后的访问令牌
 */
class TokenInfo {
    var token: String? = null
}
