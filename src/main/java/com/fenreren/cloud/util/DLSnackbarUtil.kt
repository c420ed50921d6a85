/*
 * Shows short error-style or plain-style snackbars on the decor view of a given activity, or of
 * the current activity from ActivityLifeCycleManager when none is passed. A null activity silently
 * shows nothing, and a null message is shown as an empty string.
 */
package com.fenreren.cloud.util

import android.app.Activity

import com.lornelia.base.widget.dlsnakbar.DLSnackbar
import com.fenreren.cloud.core.common.ActivityLifeCycleManager

object DLSnackbarUtil {
    @JvmStatic
    fun showError(
        message: String?,
        activity: Activity? = ActivityLifeCycleManager.getInstance().curActivity
    ) {
        // The default activity is evaluated on each call, so it reflects whichever activity is
        // current at that moment.
        activity?.apply {
            // -1: 短时显示；样式 2: 错误
            DLSnackbar.make(window.decorView, message ?: "", -1).apply {
                setPreDefinedStyle(2)
            }
                .show()
        }
    }

    @JvmStatic
    fun show(
        message: String?,
        activity: Activity? = ActivityLifeCycleManager.getInstance().curActivity
    ) {
        activity?.apply {
            // -1: 短时显示；样式 1: 普通提示
            DLSnackbar.make(window.decorView, message ?: "", -1).apply {
                setPreDefinedStyle(1)
            }
                .show()
        }
    }

    @JvmStatic
    fun show(message: String?) {
        show(message, ActivityLifeCycleManager.getInstance().curActivity)
    }

    @JvmStatic
    fun showError(message: String?) {
        showError(message, ActivityLifeCycleManager.getInstance().curActivity)
    }
}
