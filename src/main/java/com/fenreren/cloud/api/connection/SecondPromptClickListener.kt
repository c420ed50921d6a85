/*
 * Handles the two buttons of a SecondPromptDialog built from a TipBeanData response. Confirm opens
 * the tip's url in WebViewActivity and tracks the action with false. Cancel only tracks it with
 * true. Both pass type and the tip's vip_status.
 */
package com.fenreren.cloud.api.connection

import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.TipBeanData
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.TrackUtil
import com.fenreren.cloud.wiget.dialog.SecondPromptDialog

class SecondPromptClickListener(
    private val result: RespResult<TipBeanData>,
    private val helper: ConnectionHelper,
    private val type: String
) : SecondPromptDialog.OnPromptClickListener {
    override fun onConfirm() {
        // Nothing is opened or tracked when the tip has no url.
        if (!result.isEmpty && result.get()!!.url != null
        ) {
            WebViewActivity.startActivity(
                helper.mContext, result.get()!!.title, result.get()!!.url
            )
            TrackUtil.secondPromptAction(false, type, result.get()!!.vip_status)
        }
    }

    override fun onCancel() {
        if (!result.isEmpty && result.get() != null) {
            TrackUtil.secondPromptAction(true, type, result.get()!!.vip_status)
        }
    }
}
