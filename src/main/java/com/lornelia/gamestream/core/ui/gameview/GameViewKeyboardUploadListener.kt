/*
 * Handles a keyboard upload's result. On success it opens the uploaded keyboard through
 * VKeyboardHelper, using the event given at construction rather than the callback's arguments. On
 * failure it shows the message as a toast.
 */
package com.lornelia.gamestream.core.ui.gameview

import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener

class GameViewKeyboardUploadListener(private val event: UpLoadKeyboardEvent, private val gameView: GameView) : OnUploadListener {
    override fun onUploadSuccess(msg: ApiResponse<*>?, saveType: String?, optionType: String?, upLoadKeyboardEvent: UpLoadKeyboardEvent?) {
        // The cast throws if this GameView is not an IGamesView.
        VKeyboardHelper.getInstance().startAppointKeyboard(6, event.keyboardId.toString() + "", "5", gameView as IGamesView, false)
    }

    override fun onUploadFaile(msg: String?) {
        gameView.showToast(msg)
    }
}
