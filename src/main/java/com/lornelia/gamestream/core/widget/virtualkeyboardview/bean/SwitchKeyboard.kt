/*
 * Holds one keyboard entry as a Serializable data class; every property is mutable and has a
 * default, so it can be built with no arguments.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean

import java.io.Serializable

/**
 * Generated equals compares all eight properties, so two entries differing only in isChecked or
 * pos are unequal.
 */
data class SwitchKeyboard(
    var key_id: Int? = DEFAULT_KEYBOARD_ID,
    var key_name: String? = null,
    var keyboard_type: Int? = 0,
    var realname: Any? = null,
    var authorname: String? = null,
    var relationType: Int = 0,
    var pos: Int = 0,
    var isChecked: Boolean = false
): Serializable {

    companion object {

        /**
         * 默认主题id
         */
        const val DEFAULT_KEYBOARD_ID = 0
    }
}
