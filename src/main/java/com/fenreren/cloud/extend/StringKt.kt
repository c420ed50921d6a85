/*
 * Null-tolerant helpers for parsing numbers and colours and for showing a toast.
 */
package com.fenreren.cloud.extend

import android.graphics.Color
import com.lornelia.gamestream.core.utils.ToastUtil

/**
 * Null and non-numeric text both return defaultValue, because toInt throws NumberFormatException.
 */
fun String?.parseInt(defaultValue: Int = 0): Int {
    return try {
        this?.toInt() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * Null or unparsable text falls back to default, which is white unless one is given; an invalid
 * default still throws.
 */
fun String?.parseColor(default: String = "#ffffff"): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.parseColor(default)
    }
}
fun String?.toast() {
    ToastUtil.getInstance().show(this)
}
