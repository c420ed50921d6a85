/*
 * Links the relay layer to the voice room's View. It checks the relay state against the room info
 * and pushes any difference to the live view through App.execute, and it stores the owner's room
 * id when a relay goes wrong. It also forwards control actions. When the View is a LifecycleOwner,
 * it registers as an observer and on ON_DESTROY unregisters and calls
 * SocialBridge.removeVoiceBridge.
 */
package com.lanvivia.voicemodel.callback.relay.impl;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.relay.IVoiceRoomBridge;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * 多b针对VoiceModel的通知
 */
public class VoiceBridgeImpl implements IVoiceRoomBridge, GenericLifecycleObserver {
    private static final String TAG = "VoiceBridgeImpl";
    /**
     * Must be non-null for every method except syncRelayExceptionInfo, which is the only one that
     * checks it.
     */
    private final VoiceContract.View mVoiceView;

    public VoiceBridgeImpl(VoiceContract.View voiceView) {
        mVoiceView = voiceView;
        // Only a View that is a LifecycleOwner gets the observer; for any other View,
        // onStateChanged never fires and the ON_DESTROY cleanup does not run.
        if (voiceView instanceof LifecycleOwner) {
            ((LifecycleOwner) voiceView)
                    .getLifecycle()
                    .addObserver(this);
        }
    }

    @Override
    public void syncRelayState(boolean relaying) {
        // Replay_status 1 means relaying, and a task is scheduled only on a mismatch. For example,
        // status 0 with relaying true schedules a sync to true, while status 1 with true does
        // nothing.
        if ((mVoiceView.getRoomInfo().getReplay_status() == 1) != relaying) {
            App.execute(() -> {
                VoiceContract.VoiceLive liveView = mVoiceView.getLiveView();
                // The live view is fetched and null-checked inside the task, so a live view that
                // is missing when the task runs is skipped.
                if (liveView != null) {
                    LogUtil.d1(TAG, "同步多p状态到 == %b", relaying);
                    liveView.syncRoomRelayState(relaying);
                }
            });
        }
    }

    @Override
    public void syncRelayOwnerStatus(int status) {

    }

    @Override
    public void syncRelayExceptionInfo() {
        // Only the room owner records the room id, both through SPUtils under key relay_normal and
        // in SocialBridge as the last relay room.
        if (mVoiceView != null && mVoiceView.isOwner()) {
            SPUtils.put("relay_normal", mVoiceView.getRoomId() + "");
            SocialBridge.getInstance().setLastRelayRoomId(mVoiceView.getRoomId() + "");
            LogUtil.d1(TAG, "syncRelayExceptionInfo room = %d", mVoiceView.getRoomId());
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer removes itself before detaching from SocialBridge, so the cleanup runs
            // on ON_DESTROY alone.
            source.getLifecycle().removeObserver(this);
            SocialBridge.getInstance().removeVoiceBridge();
            LogUtil.d1(TAG, "ondestroy remove observer");
        }
    }


    @Override
    public int audienceRelayStatus() {
        // The toast is shown only to a non-owner from the scheduled task, and the method returns 0
        // at once whatever the status.
        App.execute(() -> {
            VoiceContract.VoiceLive liveView = mVoiceView.getLiveView();
            if (!mVoiceView.isOwner() && liveView != null) {
                ToastUtil.show("多p重连我的状态 = " + liveView.getMineRelayStatus());
            }
        });
        return 0;
    }

    @Override
    public void processControl(int fromUid, int toUid) {
        // Forwards without App.execute, so the call runs on the caller's thread; nothing happens
        // when there is no live view.
        VoiceContract.VoiceLive liveView = mVoiceView.getLiveView();
        if (liveView != null) {
            liveView.processControl(fromUid, toUid);
        }
    }
}
