/*
 * Immutable event whose only content is an integer type code.
 */
package com.lornelia.gamestream.core.bean

data class DismissSettingFragment(val type: Int)
