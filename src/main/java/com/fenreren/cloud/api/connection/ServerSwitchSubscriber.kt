/*
 * Subscriber for the server switch request; its onNext takes no action on the ServerSwitchRes
 * response.
 */
package com.fenreren.cloud.api.connection

import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.connection.ServerSwitchRes
import com.fenreren.cloud.net.response.RespResult

class ServerSwitchSubscriber : CommonSubscriber<RespResult<ServerSwitchRes>>() {
    override fun onNext(t: RespResult<ServerSwitchRes>) {}
}
