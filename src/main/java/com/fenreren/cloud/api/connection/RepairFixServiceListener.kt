/*
 * Receives the result of a FixServiceTask. Success closes the loading dialog and shows a finish
 * dialog whose button records the fix time and reconnects through helper.connectOne. Failure
 * closes the loading dialog and passes cid to helper.doTipRestart.
 */
package com.fenreren.cloud.api.connection

import com.lornelia.base.db.SPController
import com.lornelia.gamestream.core.task.FixServiceTask
import com.fenreren.cloud.R
import com.fenreren.cloud.util.DialogUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.wiget.dialog.LoadingDialog

class RepairFixServiceListener(
    private val loadingDialog: LoadingDialog,
    private val helper: ConnectionHelper, private val isRent: Boolean,
    private val cid: String
) : FixServiceTask.OnFixServiceListener {
    override fun onFixServiceSuccess() {
        loadingDialog.dismiss()
        DialogUtil.simpleDialog(
            helper.mContext,
            ResUtil.getS(R.string.tip_fix_service_finish),
            ResUtil.getS(
                R.string.use
            )
        ) {
            // The time is stored as epoch milliseconds in string form, written before the
            // reconnect starts.
            SPController.getInstance().setStringValue(
                "key_last_fixed_service_time",
                System.currentTimeMillis().toString()
            )
            // isRent comes from the constructor here, not from helper.mIsRent as in
            // RepairServiceSubscriber.
            helper.connectOne(isRent, helper.mShowOverNight, false)
        }
    }

    override fun onFixServiceFailed() {
        loadingDialog.dismiss()
        helper.doTipRestart(cid)
    }
}
