/*
 * A video player view that keeps JZVideoPlayerStandard's behaviour but inflates its own layout and
 * chooses its own start-button icon for each player state.
 */
package com.fenreren.cloud.wiget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JZVideoPlayerStandard
import com.fenreren.cloud.R

class CustomJZVideoPlayer : JZVideoPlayerStandard {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    /**
     * Maps currentState to an icon. State 3 shows the pause selector, 7 the error selector, and 6
     * the replay selector with the replay text visible. Every other state shows the default video
     * icon and hides the replay text.
     */
    override fun updateStartImage() {
        when {
            currentState == 3 -> {
                startButton.setImageResource(R.drawable.jz_click_pause_selector)
                replayTextView.visibility = View.INVISIBLE
            }
            currentState == 7 -> {
                startButton.setImageResource(R.drawable.jz_click_error_selector)
                replayTextView.visibility = View.INVISIBLE
            }
            currentState == 6 -> {
                startButton.setImageResource(R.drawable.jz_click_replay_selector)
                replayTextView.visibility = View.VISIBLE
            }
            else -> {
                startButton.setImageResource(R.mipmap.ic_service_video_default)
                replayTextView.visibility = View.INVISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_jz_layout_custom
    }
}
