/*
 * Event object carrying one of three keyboard status codes; a new one defaults to
 * KEYBOARD_STATUS_NORMAL.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event

class AutoHideKeyboardEvent(var autoHideKeyboardStatus: Int = KEYBOARD_STATUS_NORMAL) {

    companion object {
        const val KEYBOARD_STATUS_NORMAL = 102
        const val KEYBOARD_STATUS_SHOW = 100
        const val KEYBOARD_STATUS_HIDE = 101
    }
}
