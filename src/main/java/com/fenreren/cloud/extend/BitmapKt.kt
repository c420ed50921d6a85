/*
 * Makes a copy of a bitmap drawn over a solid background colour.
 */
package com.fenreren.cloud.extend

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * Returns a new bitmap of the same size and config, filled with the colour first and then painted
 * with the source, so the receiver stays unchanged.
 */
fun Bitmap.drawBg(color: Int): Bitmap {
    val paint = Paint()
    paint.color = color
    val b = Bitmap.createBitmap(this.width, this.height, this.config)
    val canvas = Canvas(b)
    canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
    canvas.drawBitmap(this, 0F, 0F, paint)
    return b
}
