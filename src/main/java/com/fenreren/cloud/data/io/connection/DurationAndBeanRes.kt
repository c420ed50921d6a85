/*
 * Totals of beans and duration, both defaulting to zero when absent.
 */
package com.fenreren.cloud.data.io.connection

data class DurationAndBeanRes(val total_bean: Int = 0, val total_duration: Int = 0)
