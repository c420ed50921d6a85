/*
 * Slides a view horizontally with an ObjectAnimator on translationX and keeps the running animator
 * in the view's tag until it ends.
 */
package com.fenreren.cloud.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

import com.fenreren.cloud.extend.logD

object AnimatorUtil {

    /**
     * `from` defaults to the view's current translationX truncated to Int, so an offset of 12.7
     * starts the slide at 12. `duration` is in milliseconds and is widened to Long.
     */
    fun xScroll(
        view: View,
        duration: Int,
        from: Int = view.translationX.toInt(),
        to: Int,
        interpolator: TimeInterpolator? = null
    ) {
        "动画".logD(view.tag as? String)
        val animator =
            ObjectAnimator.ofFloat(
                view,
                "translationX",
                from.toFloat(),
                to.toFloat()
            )
        animator.duration = duration.toLong()
        interpolator?.let {
            animator.interpolator = interpolator
        }
        // Clearing the tag on end means a non-null tag marks a slide from this method that is
        // still running. The tag is also cleared when the animation is cancelled, because Animator
        // fires onAnimationEnd after onAnimationCancel.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.tag = null
            }
        })
        // While a slide runs, the tag holds an Animator. The `as? String` in the log call then
        // yields null.
        view.tag = animator
        animator.start()
    }
}
