package com.fenreren.cloud.util.kotlin

import android.graphics.Color
import android.graphics.drawable.PaintDrawable

/**
 * 纯色圆角背景：r1 为四角的圆角，lt/rt/rb/lb 分别指定左上、右上、右下、左下（缺省取 r1）
 */
fun getPaintDrawable(
    color: String?,
    r1: Number = 0,
    lt: Number = r1,
    rt: Number = r1,
    rb: Number = r1,
    lb: Number = r1
): PaintDrawable = getPaintDrawable(runCatching { Color.parseColor(color) }.getOrDefault(Color.WHITE), r1, lt, rt, rb, lb)

/** 纯色圆角背景，颜色为色值 */
fun getPaintDrawable(
    color: Int,
    r1: Number = 0,
    lt: Number = r1,
    rt: Number = r1,
    rb: Number = r1,
    lb: Number = r1
): PaintDrawable {
    return PaintDrawable(color).apply {
        setCornerRadii(
            floatArrayOf(
                lt.toFloat(), lt.toFloat(), rt.toFloat(), rt.toFloat(),
                rb.toFloat(), rb.toFloat(), lb.toFloat(), lb.toFloat()
            )
        )
    }
}

/** 以本串为颜色（如 "#30CE89"）、四角圆角为 radius 的背景 */
fun String.getPaintDrawable(radius: Int): PaintDrawable = getPaintDrawable(this, radius)
