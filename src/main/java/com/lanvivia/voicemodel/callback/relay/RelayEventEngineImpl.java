/*
 * Default IRelayEventEngine that ignores disconnect, retract and room-update events. It only
 * writes transfer, forgo, destroy and initialisation events to the debug log through LogUtil.
 */
package com.lanvivia.voicemodel.callback.relay;

import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;
import com.lanvivia.voicemodel.utils.LogUtil;

public class RelayEventEngineImpl implements IRelayEventEngine {

    private static final String TAG = "RelayEventEngineImpl";

    @Override
    public void onServerDisconnect(boolean relaying) {

    }

    @Override
    public void retractControl() {

    }

    @Override
    public void updateRoom(RelaySocketBean.RelaySocketUpdateBean bean, boolean owner) {

    }

    @Override
    public void receiveTransferControl(TransferControlBean bean) {
        LogUtil.d1(TAG, "receiveTransferControl");
    }

    @Override
    public void initHandlerFinish(boolean success) {
        // Logs the thread that delivered the call, which shows whether initialisation really
        // arrives on the main thread as the interface describes.
        LogUtil.d1(TAG, "当前线程 = %s", Thread.currentThread());
    }


    @Override
    public void onAudienceForgoControl() {
        LogUtil.d1(TAG, "onAudienceForgoControl");

    }

    @Override
    public void onDestroyClient() {
        LogUtil.d1(TAG, "onDestroyClient");
    }
}
