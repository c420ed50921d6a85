/*
 * Handles the response of a repair-service request with the same flow as RepairFixServiceListener.
 * Success closes the loading dialog and offers a finish dialog that saves the fix time and
 * reconnects. An error closes it and passes cid to helper.doTipRestart.
 */
package com.fenreren.cloud.api.connection

import com.lornelia.base.db.SPController
import com.fenreren.cloud.R
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.DialogUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.wiget.dialog.LoadingDialog

class RepairServiceSubscriber(
    private val loadingDialog: LoadingDialog,
    private val helper: ConnectionHelper,
    private val cid: String
) :
    CommonSubscriber<RespResult<Any>>() {
    override fun onNext(t: RespResult<Any>) {
        loadingDialog.dismiss()
        DialogUtil.simpleDialog(
            helper.mContext,
            ResUtil.getS(R.string.tip_fix_service_finish),
            ResUtil.getS(
                R.string.use
            )
        ) {
            SPController.getInstance().setStringValue(
                "key_last_fixed_service_time",
                System.currentTimeMillis().toString()
            )
            // The rent flag is read from helper.mIsRent when the button is clicked, not fixed when
            // this subscriber is built.
            helper.connectOne(helper.mIsRent, helper.mShowOverNight, false)
        }
    }

    override fun onError(e: Throwable) {
        // super.onError runs first, so the base class's error handling is kept.
        super.onError(e)
        loadingDialog.dismiss()
        helper.doTipRestart(cid)
    }
}
