/*
 * Visibility shortcuts, plus a click listener that drops clicks FastClickUtil reports as too
 * quick.
 */
package com.fenreren.cloud.extend

import android.view.View
import com.fenreren.cloud.util.FastClickUtil

/**
 * true sets GONE, which frees the layout space; false sets VISIBLE. INVISIBLE is set only by
 * inVisible.
 */
fun View.toggleGone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

fun View.gone() {
    toggleGone(true)
}

fun View.visible() {
    toggleGone(false)
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * 避免重复点击
 * @param listener Function0<Unit>
 */
fun View.setNoDoubleClickListener(listener: () -> Unit) {
    // The check runs on each click. A rejected click is dropped, not deferred.
    setOnClickListener {
        val isFastClick = FastClickUtil.isFastClick()
        if (!isFastClick) listener()
    }
}
