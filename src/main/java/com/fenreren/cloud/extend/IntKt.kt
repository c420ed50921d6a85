/*
 * @file:JvmName fixes the Java class name to IntKt. The extensions turn resource ids into pixels,
 * strings and colours, and blend two ARGB colours.
 */
@file:JvmName("IntKt")

package com.fenreren.cloud.extend

import com.evvovia.base.components.AppInfo
import com.fenreren.cloud.util.ResUtil

/**
 * getDimensionPixelOffset truncates to whole pixels, and the receiver must be a dimension resource
 * id.
 */
fun Int.toDimen() = AppInfo.getContext().resources.getDimensionPixelOffset(this)

fun Int.toResS(): String {
    return ResUtil.getS(this)
}

fun Int.toResC(): Int {
    return ResUtil.getC(this)
}

/**
 * 颜色渐变
 * @param fraction Float 进度
 * @param endValue Int 目标值
 * @return Int
 */
fun Int.smoothToColor(fraction: Float, endValue: Int): Int {
    // Each ARGB channel is blended on its own and truncated toward zero; e.g. red 0x00 to 0xFF at
    // fraction 0.5 gives 0 + (255 * 0.5).toInt() = 127. A fraction outside 0..1 can push a channel
    // out of 0..255 and into neighbouring bits once OR-ed.
    val sA = this shr 24 and 0xFF
    val sR = this shr 16 and 0xFF
    val sG = this shr 8 and 0xFF
    val sB = this and 0xFF
    val eA = endValue shr 24 and 0xFF
    val eR = endValue shr 16 and 0xFF
    val eG = endValue shr 8 and 0xFF
    val eB = endValue and 0xFF
    val currentA = (sA + ((eA - sA) * fraction).toInt()) shl 24
    val currentR = (sR + ((eR - sR) * fraction).toInt()) shl 16
    val currentG = (sG + ((eG - sG) * fraction).toInt()) shl 8
    val currentB = sB + ((eB - sB) * fraction).toInt()
    return currentA or currentR or currentG or currentB
}
