/*
 * Takes callbacks from the streaming session through IGamesListener and turns them into actions on
 * a GameView: loading progress, toasts, tip views, the touch-hold animation, resolution, and the
 * steps run once the connection starts. It reads and writes GameView's fields directly, including
 * mCurTouchState and hasFirstShowUseTip, so this state is shared with GameView. Audio goes to
 * DLInteractiveApp, and both analytics callbacks do nothing. Several handlers use !! on GameView
 * views, so those views must be set before their callbacks arrive.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.view.View
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.Tool

open class GameViewGamesListener(private val gameView: GameView) : IGamesListener {
    override fun playDecodeAudio(data: ShortArray?) {
        DLInteractiveApp.getInstance().playDecodeAudio(data)
    }

    override fun onAssistantRes(type: Int, `val`: Int) {
        GSLog.info("account onAssistantRes type = " + type + " , " + `val`)
        // Progress is updated only while the loading screen is visible, and the second argument is
        // true only when the product code equals "PRODUCT788".
        if (gameView.mScreenLoading != null && gameView.mScreenLoading!!.visibility == View.VISIBLE) {
            gameView.mScreenLoading!!.updateProgress(`val`, "PRODUCT788" == gameView.mGStreamApp.productCode)
        }
    }

    override fun showToast(str: String?) {
        gameView.showToast(str)
    }

    override fun analysysTrack(event: String?) {}

    override fun analysysTrack(event: String?, params: Map<String, Any>?) {}

    override fun showMouseEffect(isLeftMouse: Boolean) {
        val spreadView = gameView.mSpreadView
        if (spreadView != null) {
            // Posting runs the effect later on the view's message queue.
            gameView.post { spreadView.showMouseEffect(isLeftMouse) }
        }
    }

    override fun setSupportHevc(support: Boolean) {
        gameView.mNetworkSpeedView!!.setSupportHevc(support)
    }

    override fun showFastLoginTipsView() {
        GSLog.info("account account show fast tip")
        gameView.mFastStartTipView!!.visibility = View.VISIBLE
    }

    override fun showInputMethodTip() {
        gameView.mGameViewSub.showInputMethodTip(gameView.mInputHelper)
    }

    override fun showWordKeyboard(isForceShow: Boolean, openType: String?) {
        // A null openType is passed on as an empty string.
        gameView.showWordKeyboard(isForceShow, openType ?: "")
    }

    override fun openControlPanel() {
        gameView.openControlPanel()
    }

    override fun onTouchHoldViewChange(state: Int, x: Float, y: Float) {
        // Touch-hold callbacks are ignored entirely unless touch mode is on.
        if (!ConstantData.IS_TOUCH_MODE) {
            return
        }
        // States 1 and 3 move the hold view on every call, even a repeated one, because this runs
        // before the check for an unchanged state.
        if (state == 1 || state == 3) {
            gameView.mTouchHoldView!!.move(x, y)
        }
        // Animation calls run only when the state changes; for the sequence 1, 1, 3 the view moves
        // and starts, then only moves, then moves and stops.
        if (gameView.mCurTouchState == state) {
            return
        }
        gameView.mCurTouchState = state
        // Any other state value is stored in mCurTouchState but changes nothing on screen.
        when (state) {
            1 -> {
                gameView.mTouchHoldView!!.visibility = View.VISIBLE
                gameView.mTouchHoldView!!.startAnim()
            }
            2 -> {
                gameView.mTouchHoldView!!.visibility = View.GONE
                gameView.mTouchHoldView!!.cancleAnim()
            }
            3 -> gameView.mTouchHoldView!!.stopAnim()
            4 -> gameView.mTouchHoldView!!.resumeAnim()
        }
    }

    override fun refreshResolution(resolution: String?) {
        gameView.mMonitorView?.refreshResolution(resolution)
    }

    override fun showRequestAudioDlg(activity: Activity) {
        gameView.mGameViewSub.showRequestAudioDialog(activity)
    }

    override fun onGamesConnectionStarted() {
        gameView.hideLoadingView()
        gameView.mPresenter.gamesConnectionStarted()
        // mCustomGameboard 是 lateinit，可能尚未初始化
        val customGameboard = try {
            gameView.mCustomGameboard
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if(customGameboard != null&&gameView.mInputHelper!=null){
            val defKeyBoard = customGameboard.curKeyboard
            // The virtual joystick is added only when the current custom keyboard is a handle
            // keyboard according to Tool.isHandleKeyboard.
            if(Tool.isHandleKeyboard(defKeyBoard)){
                gameView.mInputHelper!!.addVirtualJoyStick(true)
            }
        }
        gameView.post {
            gameView.mInputHelper?.enableCapture()
            // hasFirstShowUseTip is set below, so the HEVC flag, marquee and connected tips run
            // only on the first connection start, while enableCapture runs every time.
            if (gameView.hasFirstShowUseTip) {
                return@post
            }
            gameView.mMediaHelper?.let {
                // HEVC support is shown as true when the decoder's active format equals either of
                // these two values.
                gameView.mNetworkSpeedView!!.setSupportHevc(it.videoDecoder.activeVideoFormat == 256
                        || it.videoDecoder.activeVideoFormat == 512)
            }
            gameView.showRadioMarquee(gameView.mGStreamApp.useTip)
            gameView.hasFirstShowUseTip = true
            gameView.mGameViewSub.showConnectedTips(gameView.mGStreamApp.isForcePointerMode(), gameView.mInputHelper)
        }
        gameView.mWindowHelper?.let {
            it.setConnected(true)
            // The system bars are hidden 1000 ms after the connection starts.
            it.hideSystemUi(1000)
        }
        if (gameView.mShowLiveToast) {
            // The flag is cleared first, so the broadcast tip is shown once, for 3500 ms.
            gameView.mShowLiveToast = false
            gameView.showToast(gameView.resources.getString(R.string.dl_menu_broadcast_first_tip), 3500)
        }
    }

    override fun showXToastLong(str: String?) {
        gameView.showToast(str, 3500)
    }

    override fun showMouseModeTipDialog() {
        gameView.mGameViewSub.showMouseModeTipDialog(gameView.mInputHelper)
    }

    override fun hideFastLoginTipsView() {
        GSLog.info("account account hide fast tip")
        gameView.mFastStartTipView!!.visibility = View.GONE
    }

    override fun showPermanentScaleTips(isShow: Boolean) {
        // The tip text is set on every call, whether the tip is being shown or hidden.
        gameView.mTvPermanetTip!!.visibility = if (isShow) View.VISIBLE else View.GONE
        gameView.mTvPermanetTip!!.text = gameView.mActivity.getString(R.string.dl_scale_permanet_tip)
    }
}
