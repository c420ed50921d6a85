/*
 * After a keyboard upload, starts the keyboard whose id the constructor's event carries if the
 * upload succeeded, or shows the failure message as a toast if it failed.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener

class UploadKeyboardSuccessListener(private val event: UpLoadKeyboardEvent, private val gameView: GameViewLocal) : OnUploadListener {
    override fun onUploadSuccess(msg: ApiResponse<*>?, saveType: String?, optionType: String?, upLoadKeyboardEvent: UpLoadKeyboardEvent?) {
        // Uses the constructor's event id, not the upLoadKeyboardEvent parameter, and ignores the
        // response, saveType and optionType; gameView is cast to IGamesView, so it must implement
        // that interface.
        VKeyboardHelperLocal.getInstance().startAppointKeyboard(6,""+event.keyboardId,"5",gameView as IGamesView,false);
    }

    override fun onUploadFaile(msg: String?) {
        gameView!!.showToast(msg);
    }
}
