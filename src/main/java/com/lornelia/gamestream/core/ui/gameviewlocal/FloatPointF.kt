package com.lornelia.gamestream.core.ui.gameviewlocal

/**
 * A touch or menu sensitivity as an x/y scale pair.
 */
class FloatPointF(var x: Float = 1f, var y: Float = 1f)
