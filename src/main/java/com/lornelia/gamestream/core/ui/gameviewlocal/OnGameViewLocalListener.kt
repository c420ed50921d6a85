/*
 * Declares three kept callbacks for a listener set through setOnGameViewListener:
 * reconnect-cancel, forced disconnect and leaving.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import androidx.annotation.Keep
import com.evvovia.gamestream.core.bean.INoProguard

@Keep
interface OnGameViewLocalListener : INoProguard {
    @Keep
    fun reconnectCancelClicked()

    @Keep
    fun forceDisconnect()

    @Keep
    fun leaveDesktop()
}
