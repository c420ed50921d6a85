/*
 * Holds IP, port, user and password as strings; Serializable permits Java object serialization.
 */
package com.fenreren.cloud.bean

import java.io.Serializable

data class SteamProxyInfo(
    val ip: String,
    val passwd: String,
    val port: String,
    val user: String
): Serializable
