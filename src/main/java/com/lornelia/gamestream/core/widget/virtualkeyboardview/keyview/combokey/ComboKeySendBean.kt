/*
 * One queued combo key event: its name, code, mode, press or release, and the delay before the
 * next event.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combokey

class ComboKeySendBean(
    val keyName: String? = null,
    var keyCode: Int = 0,
    var keyMode: Int = 1,
    var isDown: Boolean = true,
    var delayTime: Long = 0
)
