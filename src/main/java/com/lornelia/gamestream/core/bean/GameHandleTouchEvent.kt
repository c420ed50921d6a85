/*
 * Immutable wrapper around a single MotionEvent reference.
 */
package com.lornelia.gamestream.core.bean

import android.view.MotionEvent

data class GameHandleTouchEvent(val event: MotionEvent)
