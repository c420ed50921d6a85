/*
 * Hides a window's status bar and navigation bar after a delay, through one shared instance.
 * hideSystemUi stores the window, cancels any pending run and posts hideUiRunnable on
 * HandlerHelper's handler. The runnable takes the stored window, clears the field and sets system
 * UI flags on its decor view, so several calls within the delay give one run on the latest window.
 */
package com.lornelia.gamestream.core.binding.helper

import android.os.Build
import android.view.View
import android.view.Window

/**
 * 隐藏页面状态栏，隐藏 navigation-bar
 */
class HideUiHelper private constructor() {
    private var window:Window?=null

    fun hideSystemUi(delay:Int, window: Window) {
        this.window = window
        // Removing the pending runnable first means only the most recent request runs.
        HandlerHelper.getInstance().removeCallbacks(hideUiRunnable)
        HandlerHelper.getInstance().postDelayed(hideUiRunnable, delay.toLong())
    }

    private val hideUiRunnable = Runnable {
        val window = this@HideUiHelper.window ?: return@Runnable
        // Clearing the field makes any later run with no new call a no-op.
        this@HideUiHelper.window = null
        // 低版本只能隐藏状态栏并弱化系统栏
        var uiFlag = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏：隐藏状态栏和导航栏，布局保持稳定
            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    // Sticky immersive lets the bars reappear briefly on a swipe and then hide
                    // again.
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.systemUiVisibility = uiFlag

        } else {
            window.decorView.systemUiVisibility = uiFlag
        }
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HideUiHelper() }

        fun getInstance(): HideUiHelper {
            return instanceLazy.value
        }
    }
}
