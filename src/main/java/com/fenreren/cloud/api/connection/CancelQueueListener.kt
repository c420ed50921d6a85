/*
 * Reacts to the outcome of a cancel-queue request. Both callbacks reset Tool.AVOID_IS_QUEUE and
 * close the hint dialog, the loading dialog and the helper's prompt dialog, so the screen returns
 * to its idle state either way. Only success also clears the queue floating window state.
 */
package com.fenreren.cloud.api.connection

import android.content.Context
import com.lornelia.gamestream.core.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.api.listener.OnCancelQueListener
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.event.CancelQueueEvent
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.Tool
import com.fenreren.cloud.wiget.dialog.HintDialog
import com.fenreren.cloud.wiget.dialog.LoadingDialog

class CancelQueueListener(
    private val context: Context,
    private val hintDialog: HintDialog,
    private val loadingDialog: LoadingDialog,
    private val helper: ConnectionHelper
) : OnCancelQueListener {
    /**
     * The cdata payload is not read; reaching this callback is enough to tear down all queue
     * state.
     */
    override fun onSuccess(cdata: String?) {
        RxBus.getDefault().post(CancelQueueEvent())
        QueueFloatingProxy.getInstance().dismissFloating()
        QueueFloatingProxy.getInstance().saveProductBean(null, false)
        Tool.AVOID_IS_QUEUE = false
        ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_succ))
        hintDialog.dismiss()
        loadingDialog.dismiss()
        helper.mBaseView?.hidePromptDialog()
    }

    /**
     * isShow and msg are ignored, and the queue floating window is left as it was.
     */
    override fun onFail(isShow: Boolean, msg: String?) {
        Tool.AVOID_IS_QUEUE = false
        ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_fail))
        hintDialog.dismiss()
        loadingDialog.dismiss()
        helper.mBaseView?.hidePromptDialog()
    }
}
