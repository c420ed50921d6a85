/*
 * Subscriber for the server experience confirm request; its onNext does not act on the response
 * body, and any other handling comes from CommonSubscriber.
 */
package com.fenreren.cloud.api.connection

import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.net.response.RespResult

class ServerExperienceConfirmSubscriber : CommonSubscriber<RespResult<ServerConnectionRes>>() {
    override fun onNext(t: RespResult<ServerConnectionRes>) {
    }
}
