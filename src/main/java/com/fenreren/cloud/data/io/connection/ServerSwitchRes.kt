/*
 * Carries c_id as a String, whereas ServerConnectionRes holds c_id as Int?.
 */
package com.fenreren.cloud.data.io.connection

data class ServerSwitchRes(
    val c_id: String
)
