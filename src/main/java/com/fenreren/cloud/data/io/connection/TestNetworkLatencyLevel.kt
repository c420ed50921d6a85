/*
 * Immutable value holding three integers, one per grade: excellent, medium, inferior.
 */
package com.fenreren.cloud.data.io.connection

data class TestNetworkLatencyLevel (
    val excellent: Int,           // 优秀
    val medium: Int,              // 中等
    val inferior: Int             // 差
)
