/*
 * Carries one integer op_type; instances are equal when op_type matches.
 */
package com.fenreren.cloud.data.io.connection

data class ServerReplaceRes(
    val op_type: Int
)
