/*
 * Exposes GameViewLocal under a class whose members are all marked @Keep, so shrinking leaves them
 * in place. Each override only forwards to the superclass with the same arguments and returns its
 * result unchanged. All surface, focus, key, permission and release behaviour is therefore decided
 * in GameViewLocal.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.evvovia.gamestream.core.bean.INoProguard

@Keep
class DlGameViewLocal: GameViewLocal, INoProguard {

    /**
     * Passes all four arguments straight to GameViewLocal; this class adds no state of its own.
     */
    constructor(
        activity: Activity, gStreamAppLocal: GStreamAppLocal,
        fragmentManager: FragmentManager, rootContent: View
    ) : super(activity, gStreamAppLocal, fragmentManager, rootContent)

    @Keep
    companion object INSTANCE {
        @Keep
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            GameViewLocal.setSize(width, height, isSmallScreen)
        }
    }

    @Keep
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
    }

    @Keep
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
    }

    @Keep
    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
    }

    @Keep
    override fun setOnGameViewListener(listener: OnGameViewLocalListener) {
        super.setOnGameViewListener(listener)
    }

    @Keep
    override fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onCallerWindowFocusChanged(hasWindowFocus)
    }

    @Keep
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    @Keep
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    @Keep
    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    @Keep
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Keep
    override fun releaseResourse() {
        super.releaseResourse()
    }

}
