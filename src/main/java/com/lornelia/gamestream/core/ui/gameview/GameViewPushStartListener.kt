package com.lornelia.gamestream.core.ui.gameview

import com.lornelia.gamestream.core.api.listener.OnPushStartListener

/**
 * Implements OnPushStartListener with empty callbacks, so push success and failure are both
 * ignored.
 */
class GameViewPushStartListener : OnPushStartListener {
    override fun onSuccess() {}
    override fun onFail(msg: String) {}
}
