/*
 * Carries a single integer free duration value as one immutable record.
 */
package com.fenreren.cloud.bean

data class FreeDurationBean(
    val free_duration: Int
)
