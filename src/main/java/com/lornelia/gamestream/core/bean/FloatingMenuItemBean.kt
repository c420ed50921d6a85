/*
 * Mutable menu item that holds checked and unchecked icons plus text and hint string resources,
 * and starts unchecked.
 */
package com.lornelia.gamestream.core.bean

import androidx.annotation.StringRes

class FloatingMenuItemBean(
    var checkedIconRes: Int,
    var unCheckedIconRes: Int,
    @StringRes
    var textRes: Int,
    @StringRes
    var helpHintTextRes: Int,
    var isChecked: Boolean = false,
)
