/*
 * Callback for a service fix task that always closes the loading dialog first. On success it shows
 * a dialog whose action saves the current time as the last fix time and reconnects with the stored
 * rent flag; on failure it asks ConnectHelper to show the restart tip for the stored cid and
 * cType.
 */
package com.fenreren.cloud.app.serviceinfo;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.task.FixServiceTask;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.DialogUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

class ConnectHelper$5 implements FixServiceTask.OnFixServiceListener {
    private final ConnectHelper connectHelper;
    private final LoadingDialog loadingDialog;
    private final boolean isRent;
    private final String cid;
    private final String cType;

    ConnectHelper$5(ConnectHelper connectHelper, LoadingDialog loadingDialog, boolean isRent, String cid, String cType) {
        this.connectHelper = connectHelper;
        this.loadingDialog = loadingDialog;
        this.isRent = isRent;
        this.cid = cid;
        this.cType = cType;
    }

    @Override
    public void onFixServiceSuccess() {
        loadingDialog.dismiss();
        DialogUtil.simpleDialog(connectHelper.mActivity, ResUtil.getS(R.string.tip_fix_service_finish),
                ResUtil.getS(R.string.use), () -> {
                    // Time is stored as milliseconds since the epoch, written as a decimal string.
                    SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
                    // Reconnects with a null first argument, the captured isRent, the helper's
                    // current mShowOvernight, and false.
                    connectHelper.connect(null, isRent, connectHelper.mShowOvernight, false);
                });
    }

    @Override
    public void onFixServiceFailed() {
        loadingDialog.dismiss();
        connectHelper.doTipRestart(cid, cType);
    }
}
