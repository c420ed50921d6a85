/*
 * Hides the status and navigation bars of a window after a delay, using one lazily created shared
 * instance; each request cancels any pending one, so only the latest window and delay take effect.
 */
package com.evvovia.gamestream.core.binding.helper

import android.os.Build
import android.view.View
import android.view.Window

class HideUiHelper private constructor() {
    private var window: Window? = null

    private val hideSystemUi = Runnable {
        applySystemUiVisibility()
    }

    fun hideSystemUi(delay: Int, window: Window) {
        this.window = window
        // Removing first coalesces calls: a call at 0 ms and another at 1000 ms, both with delay
        // 3000, hide the bars once, at 4000 ms.
        HandlerHelper.getInstance().removeCallbacks(hideSystemUi)
        HandlerHelper.getInstance().postDelayed(hideSystemUi, delay.toLong())
    }

    private fun applySystemUiVisibility() {
        window?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                it.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else {
                // No immersive mode before KitKat: dim the bars and go fullscreen
                it.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
        // Cleared after each run so no window is held between requests.
        window = null
    }

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HideUiHelper()
        }
    }

}
