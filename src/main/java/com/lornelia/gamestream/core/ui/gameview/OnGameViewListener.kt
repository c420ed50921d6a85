package com.lornelia.gamestream.core.ui.gameview

import androidx.annotation.Keep
import com.lornelia.gamestream.core.bean.INoProguard

/**
 * What the cloud stream view tells its host (GameStreamActivity, DlGameView).
 */
@Keep
interface OnGameViewListener : INoProguard {
    @Keep
    fun reconnectCancelClicked()
    @Keep
    fun forceDisconnect()
    @Keep
    fun leaveDesktop()
}
