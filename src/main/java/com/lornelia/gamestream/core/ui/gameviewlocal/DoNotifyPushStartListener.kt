/*
 * Provides an OnPushStartListener that ignores push-start success and failure, discarding the
 * failure message.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import com.lornelia.gamestream.core.api.listener.OnPushStartListener

class DoNotifyPushStartListener : OnPushStartListener {
    override fun onSuccess() {
        // no-op
    }

    override fun onFail(msg: String) {
        // no-op
    }
}
