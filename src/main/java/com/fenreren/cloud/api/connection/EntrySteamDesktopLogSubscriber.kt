/*
 * Subscriber for the enter-stream-desktop log request; a successful response is only logged and
 * its body is not read.
 */
package com.fenreren.cloud.api.connection

import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.net.response.RespResult

class EntrySteamDesktopLogSubscriber
    : CommonSubscriber<RespResult<Any>>() {
    override fun onNext(t: RespResult<Any>) {
        LogUtil.d("进入流桌面日志打印成功")
    }
}
