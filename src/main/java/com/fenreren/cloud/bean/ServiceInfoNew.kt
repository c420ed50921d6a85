/*
 * Wraps exactly one non-null Info value in a data class.
 */
package com.fenreren.cloud.bean

data class ServiceInfoNew(
    val info: Info,
)
