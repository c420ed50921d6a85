/*
 * Logout record with IDC and server identifiers, start and end times, and a pay code.
 */
package com.fenreren.cloud.data.io.connection

data class LogoutServiceRes(
        val idc_id: Int,
        val idc_name: String,
        val ser_id: Int,
        val start_time: String,
        val end_time: String,
        val pay_code: String
)
