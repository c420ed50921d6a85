package com.fenreren.cloud.wiget.dialog

import java.util.TimerTask

/**
 * Run through a Timer, so the view capture and album save happen off the thread that scheduled it.
 */
class MImageTask internal constructor(private val dialog: ScreenShotShareDialog) : TimerTask() {
    override fun run() {
        // Touches the lazy share image so it is built ahead of use
        dialog.mImage
    }
}
