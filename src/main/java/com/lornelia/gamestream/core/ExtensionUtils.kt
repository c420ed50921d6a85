/*
 * Returns the larger and smaller of two fixed content dimensions as width and height, so the order
 * of the constants does not matter; the receiver is never used.
 */
package com.lornelia.gamestream.core

import com.lornelia.gamestream.core.constant.ConstantData

fun Any.getScreenWidth(): Int {

    val width = ConstantData.DL_CONTENT_WIDTH
    val height = ConstantData.DL_CONTENT_HEIGHT
    return width.coerceAtLeast(height)
}

fun Any.getScreenHeight(): Int {

    val width = ConstantData.DL_CONTENT_WIDTH
    val height = ConstantData.DL_CONTENT_HEIGHT
    return width.coerceAtMost(height)
}
