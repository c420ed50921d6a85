/*
 * Subclass of GameView that passes each lifecycle, key, permission, surface and listener callback
 * straight to GameView unchanged. The one exception is showMouseCursor, whose body is empty. The
 * companion forwards setSize to GameView's static setSize, so callers can size the game view
 * through DlGameView.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.gamestream.core.bean.INoProguard

class DlGameView(activity: Activity, gStreamApp: GStreamApp, fragmentManager: FragmentManager, rootContent: View) : GameView(activity, gStreamApp, fragmentManager, rootContent), INoProguard {
    override fun releaseResourse() {
        super.releaseResourse()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The key handlers return whatever GameView returns, so whether an event counts as handled is
     * decided there.
     */
    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onCallerWindowFocusChanged(hasWindowFocus)
    }

    override fun setOnGameViewListener(listener: OnGameViewListener) {
        super.setOnGameViewListener(listener)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
    }

    /**
     * An empty body means any request to show or hide the mouse cursor has no effect in this view.
     */
    override fun showMouseCursor(isShow: Boolean) {}

    /** 设置尺寸*/
    companion object INSTANCE {
        /**
         * All three arguments go to GameView.setSize unchanged.
         */
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            GameView.setSize(width, height, isSmallScreen)
        }
    }
}
