/*
 * Handles the speed-list upload response. When the list is non-null, a manual run (isAuto false)
 * shows the first entry's title in helper.mTestServerDialog, and an automatic run calls
 * helper.connectServer. A missing body or list shows a selection error toast.
 */
package com.fenreren.cloud.api.connection

import android.text.TextUtils
import com.lornelia.gamestream.core.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.connection.SpeedSetRes
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ResUtil

class UploadSpeedListSubscriber(
    private val isAuto: Boolean,
    private val helper: ConnectionHelper
) :
    CommonSubscriber<RespResult<SpeedSetRes>>() {
    override fun onNext(t: RespResult<SpeedSetRes>) {
        if (!t.isEmpty && t.get() != null && t.get()!!.list != null) {
            if (!isAuto) {
                // firstOrNull covers an empty list. With no entries or a blank first title, the
                // error toast is shown and the code does not index [0].
                if (!TextUtils.isEmpty(t.get()!!.list!!.firstOrNull()?.title)) {
                    helper.mTestServerDialog!!.selectedShow(t.get()!!.list!![0].title)
                } else {
                    ToastUtil.getInstance().show(ResUtil.getS(R.string.test_server_select_error))
                }
            } else {
                helper.connectServer()
            }
        } else {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.test_server_select_error))
        }
    }
}
