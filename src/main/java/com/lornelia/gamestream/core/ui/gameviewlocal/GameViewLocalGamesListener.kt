/*
 * Receives stream events through IGamesListener and applies them to a GameViewLocal by reading and
 * writing its view fields directly, so this class shares that view's state. Audio goes to
 * DLInteractiveApp, toasts and keyboard prompts go to the view, and touch-hold states drive an
 * animated hold indicator. When the connection starts, it hides loading, notifies the presenter
 * and posts first-time tips to the UI thread. A flag on the view limits those tips to a single
 * showing. Many callbacks use !! on optional view fields, so those views must exist before the
 * callbacks arrive.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.view.View
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.utils.Tool
import com.evvovia.gamestream.core.base.IGamesListener
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.utils.GSLog
import com.evvovia.gamestream.core.utils.GtlLogManager

open class GameViewLocalGamesListener(private val gameView: GameViewLocal) : IGamesListener {
    override fun playDecodeAudio(audioData: ShortArray?) {
        DLInteractiveApp.getInstance().playDecodeAudio(audioData)
    }

    override fun onAssistantRes(type: Int, status: Int) {
        GSLog.info("account onAssistantRes type = " + type + " , " + status)
        // Progress reaches the loading screen only while it is visible, and the second argument is
        // true only when the product code equals PRODUCT788.
        if (null != gameView.mScreenLoading && gameView.mScreenLoading!!.visibility == View.VISIBLE) {
            gameView.mScreenLoading!!.updateProgress(status, "PRODUCT788" == gameView.mGStreamAppLocal.productCode)
        }
    }

    override fun showToast(msg: String?) {
        gameView.showToast(msg)
    }

    override fun showMouseEffect(isLeftMouse: Boolean) {
        // Returns without posting when no spread view exists, and View.post runs the effect on the
        // UI thread.
        val spreadView: DlSpreadView = gameView.mSpreadView?:return
        gameView.post({
            spreadView.showMouseEffect(isLeftMouse)
        })
    }

    override fun setSupportHevc(supportHevc: Boolean) {
        gameView.mNetworkSpeedView!!
            .setSupportHevc(supportHevc)
    }

    override fun showFastLoginTipsView() {
        GSLog.info("account account show fast tip")
        gameView.mFastStartTipView!!.visibility = View.VISIBLE
    }

    override fun showInputMethodTip() {
        gameView!!.mGameViewSubLocal!!.showInputMethodTip(gameView!!.mInputHelper)
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        gameView.showWordKeyboard(showGuide, openType)
    }

    override fun openControlPanel() {
        gameView.openControlPanel()
    }

    override fun onTouchHoldViewChange(state: Int, x: Float, y: Float) {
        //If it is not a touch screen handle mode, exit directly
        if (!ConstantData.IS_TOUCH_MODE) {
            return;
        }
        //In states 1 and 3, move the hold view to the touch position
        if (state == 1 || state == 3) {
            gameView.mTouchHoldView!!.move(x, y)
        }
        //The state has not changed, exit
        if (gameView.mCurTouchState == state) {
            return
        }
        //Save status
        gameView.mCurTouchState = state
        // State 1 shows and starts the animation, 2 hides and cancels it, 3 stops it and 4 resumes
        // it; for example, a repeated state 3 only moves the view, because the equality check
        // above returns before this when.
        when (state) {
            1 -> {
                gameView.mTouchHoldView!!.visibility = View.VISIBLE
                gameView.mTouchHoldView!!.startAnim()
            }
            2 -> {
                gameView.mTouchHoldView!!.visibility = View.GONE
                gameView.mTouchHoldView!!.cancleAnim()
            }
            3 -> {
                gameView.mTouchHoldView!!.stopAnim()
            }
            4 -> {
                gameView.mTouchHoldView!!.resumeAnim()
            }
        }
    }

    override fun refreshResolution(resolution: String?) {
        // The resolution is shown only if a monitor view exists, but it is logged whenever it is
        // non-null.
        if(gameView.mMonitorView!=null){
            gameView.mMonitorView!!.refreshResolution(resolution)
        }
        if (resolution != null) {
            GtlLogManager.getInstance().updateResolution(resolution)
        }
    }

    override fun showRequestAudioDlg(activity: Activity) {
        gameView.mGameViewSubLocal.showRequestAudioDialog(activity)
    }

    override fun onGamesConnectionStarted() {
        // The loading view is hidden and the presenter is told before input and tips are set up.
        gameView.hideLoadingView()
        gameView.mPresenter.gamesConnectionStarted()

        // Add the virtual joystick when a gamepad keyboard is active
        if (null != gameView.mCustomGameboard && null != gameView.mInputHelper && Tool.isHandleKeyboard(
                gameView.mCustomGameboard!!.curKeyboard
            )
        ) {
            gameView.mInputHelper!!.addVirtualJoyStick(true)
        }
        // In the posted work, input capture is enabled on every connection. The HEVC flag, marquee
        // and connected tips run only on the first connection, because hasFirstShowUseTip is set
        // to true after they first run.
        gameView.post {
            //Enable input capture
            gameView.mInputHelper?.enableCapture()
            if (gameView.hasFirstShowUseTip) {
                return@post
            }
            gameView.mMediaHelper?.let { mediaHelper ->
                gameView.mNetworkSpeedView!!
                    .setSupportHevc(
                        mediaHelper.videoDecoder.activeVideoFormat == 256
                                || mediaHelper.videoDecoder.activeVideoFormat == 512
                    )
            }
            gameView.showRadioMarquee(gameView.mGStreamAppLocal.useTip)
            gameView.hasFirstShowUseTip = true
            gameView.mGameViewSubLocal.showConnectedTips(
                gameView.mGStreamAppLocal.isForcePointerMode,
                gameView.mInputHelper
            )
        }

        // Hide the system UI once connected
        val windowHelper = gameView.mWindowHelper
        if (null != windowHelper) {
            windowHelper.setConnected(true)
            windowHelper.hideSystemUi(1000)
        }
        // Show the live broadcast tip once
        if (gameView.mShowLiveToast) {
            // The flag is cleared before the toast is shown, so the broadcast tip appears at most
            // once per view.
            gameView.mShowLiveToast = false
            gameView.showToast(gameView.resources.getString(R.string.dl_menu_broadcast_first_tip), 3500)
        }
    }

    override fun showXToastLong(msg: String?) {
        gameView.showToast(msg, 3500)
    }

    override fun showMouseModeTipDialog() {
        gameView!!.mGameViewSubLocal.showMouseModeTipDialog(gameView!!.mInputHelper)
    }

    override fun hideFastLoginTipsView() {
        GSLog.info("account account hide fast tip")
        gameView.mFastStartTipView!!.visibility = View.GONE
    }

    override fun showPermanentScaleTips(isShow: Boolean) {
        // Both calls are skipped when the tip view is null; otherwise the text is set on every
        // call, even when the view is being hidden.
        gameView.mTvPermanetTip?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        gameView.mTvPermanetTip?.setText(gameView.mActivity.getString(R.string.dl_scale_permanet_tip))
    }

}
