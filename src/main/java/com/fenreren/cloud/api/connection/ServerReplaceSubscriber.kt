/*
 * Subscriber for the server replace request. On each response it shows the server's msg text as a
 * toast and reads no other field of ServerReplaceRes.
 */
package com.fenreren.cloud.api.connection

import com.lornelia.gamestream.core.utils.ToastUtil
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.connection.ServerReplaceRes
import com.fenreren.cloud.net.response.RespResult

class ServerReplaceSubscriber : CommonSubscriber<RespResult<ServerReplaceRes>>() {
    override fun onNext(t: RespResult<ServerReplaceRes>) {
        ToastUtil.getInstance().show(t.msg)
    }
}
