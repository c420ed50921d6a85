/*
 * Hides the share tip view of ServiceInfoActivityNew once the animation it listens to finishes.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo

import android.view.View
import android.view.animation.Animation

class ShareTipAnimationListener(private val activity: ServiceInfoActivityNew) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        // GONE also frees the tip's layout space.
        activity.mTvShareTip.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}
