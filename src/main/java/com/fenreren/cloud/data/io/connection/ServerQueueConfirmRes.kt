/*
 * Queue details, with time and queue_assist held as Strings, unlike QueueInfoResponse.
 */
package com.fenreren.cloud.data.io.connection

class ServerQueueConfirmRes(val queue_info: QueueInfo?) {
    inner class QueueInfo {
        val index: String = ""
        val time: String = ""
        val game_mark: String = ""
        val queue_assist: String = ""
    }
}
