/*
 * Immutable login result that groups a token, username and password with a nested Cookies value.
 */
package com.fenreren.cloud.data.io.login

data class DlLoginResult(
    val token: String,
    val username: String,
    val password: String,
    val cookies: Cookies
)
