package com.fenreren.cloud.extend

// The extensions of AnyKt, IntKt and LogDKt in the form their callers use: the receiver as first argument.

fun isOEmpty(any: Any?): Boolean = any.isOEmpty()

fun isONotEmpty(any: Any?): Boolean = any.isONotEmpty()

fun toDimen(id: Int): Int = id.toDimen()

fun toResS(id: Int): String = id.toResS()

fun logD(any: Any?, tag: String?) = any.logD(tag)

fun smoothToColor(start: Int, fraction: Float, endValue: Int): Int = start.smoothToColor(fraction, endValue)

fun toggleGone(view: android.view.View, isGone: Boolean) = view.toggleGone(isGone)

fun toJson(any: Any?): String? = any.toJson()
