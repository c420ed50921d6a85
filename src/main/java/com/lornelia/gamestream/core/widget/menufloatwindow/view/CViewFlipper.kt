/*
 * Catches any exception thrown while the flipper detaches from its window, logs its message and
 * stops flipping instead of letting the exception propagate.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

import com.evvovia.gamestream.core.utils.GSLog

class CViewFlipper : ViewFlipper {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {}

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            GSLog.info("receiver receiver CViewFlipper onDetachedFromWindow e = " + e.message)
            stopFlipping()
        }
    }
}
