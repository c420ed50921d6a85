/*
 * Immutable event whose only content is whether a menu is closed.
 */
package com.lornelia.gamestream.core.bean

data class CloseMenuEvent(val isClosed: Boolean)
