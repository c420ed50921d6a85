/*
 * Exit message carrying free minutes, refund money and an operation type.
 */
package com.fenreren.cloud.data.io.connection

data class ExitServerMsgRes(
        val free_minutes: Int,
        val refund_money: Int,
        val op_type: Int)
