/*
 * Mutable response holder for a server connection. It has top-level status fields and optional
 * nested server, rent, idc and queue sections, each null until assigned. Integer constants cover
 * the op_type and time_slot_in values.
 */
package com.fenreren.cloud.data.io.connection

class ServerConnectionRes {
    var op_type: Int = 0
    var product_code: String? = ""
    var c_id: Int? = 0

    /**
     * Declared val with a default, so Kotlin code can't change deduct_type after construction,
     * unlike the var fields around it.
     */
    val deduct_type: Int? = 0

    var msg: String? = ""

    /**
     * As an inner class, each instance keeps a reference to an enclosing ServerConnectionRes and
     * can only be built from one.
     */
    inner class ServerInfo {
        var productCode: String? = ""
        val op_status: Int? = 0
        val ser_id: Int? = 0
        val realip: String = ""
        val innerip: String = ""
        val session_key: String = ""
        val rdpport: String = ""
        val audioport: Int? = 0
        val videoport: Int? = 0
        val centport: Int? = 0
        val speedport: Int? = 0
        val cursorport: Int? = 0
        val tcpcentport: Int? = 0
        val tcpvideoport: Int? = 0
        val operport: Int? = 0
        val httpcentport: Int? = 0
        val toolport: Int? = 0
    }

    inner class RentInfo {
        val g_account_num: String = ""
        val g_account_pwd: String = ""
    }

    inner class IdcInfo {
        val idc_info: Int? = 0
        val idc_name: String = ""
    }

    inner class QueueInfoResponse {
        val index: String = ""
        val time: Int? = 0
        val game_mark: String = ""
        val queue_assist: Int = 0
        val vip: String = ""
        val product_code: String = ""
    }
    var is_time_slot: Int? = 0
    var pay_code: String? = ""
    var time_slot_in: Int? = 0
    var server_info: ServerInfo? = null
    var rent_info: RentInfo? = null
    var idc_info: IdcInfo? = null
    var queue_info: QueueInfoResponse? = null
    /**
     * The two op_type constant groups reuse the numbers 1 and 2, so a value alone doesn't show
     * which group it belongs to.
     */
    companion object {
        const val SERVICE_STATUS_OP_TYPE_1 = 1
        const val SERVICE_STATUS_OP_TYPE_2 = 2
        const val SERVICE_STATUS_OP_TYPE_3 = 3
        const val SERVICE_STATUS_OP_TYPE_4 = 4
        const val SERVICE_STATUS_OP_TYPE_5 = 5

        const val SERVICE_GET_INFO_OP_TYPE_1 = 1
        const val SERVICE_GET_INFO_OP_TYPE_2 = 2

        const val TIME_SLOT_IN_0 = 0
        const val TIME_SLOT_IN_1 = 1
        const val TIME_SLOT_IN_2 = 2
    }
}
