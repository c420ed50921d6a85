/*
 * Queue status made of an in-queue flag and nested details, whose string fields default to empty
 * and queue_assist to zero.
 */
package com.fenreren.cloud.data.io.connection

data class QueueInfoRes(
        val queue_info: QueueInfoResponse,
        val in_queue: Boolean
) {
    inner class QueueInfoResponse {
        val vip = ""
        val index = ""
        val game_type = ""
        val is_free = ""
        val is_use_time = ""
        val product_code = ""
        var queue_assist: Int = 0
            private set
    }
}
