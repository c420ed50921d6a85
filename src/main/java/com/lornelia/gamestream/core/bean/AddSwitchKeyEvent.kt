/*
 * Carries a size, a list of switch keyboards and a mutable key id, which default to an empty list
 * and zero.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard

data class AddSwitchKeyEvent(
    val width: Int,
    val height: Int,

    val switchKeyboards: List<SwitchKeyboard> = ArrayList(),
    var keyId: Int = 0
)
