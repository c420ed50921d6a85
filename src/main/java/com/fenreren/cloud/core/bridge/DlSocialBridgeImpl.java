/*
 * Implements ILiveChat so DlLiveChat can call back into the host app. It builds chat adapters and
 * message text, and sends typed messages through the open VoiceActivity. Relay requests go to
 * SocialBridge, and their results come back to DlLiveChat. On reconnect, the room owner's saved
 * relay slots are copied into the GStreamApp's multi-room data. The class keeps no state and
 * reaches the current screen through ActivityMgr.
 */
package com.fenreren.cloud.core.bridge;

import android.app.Activity;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.evvovia.base.components.AppInfo;
import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayRespInfo;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.components.IMItem.LiveMessageConvert;
import com.fenreren.cloud.components.IMItem.MessageAdapter;
import com.fenreren.cloud.util.ParseUtil;

import java.util.Collection;
import java.util.List;

/**
 * 音频房间实现
 */
public class DlSocialBridgeImpl implements ILiveChat {
    private static final String TAG = "DlSocialBridgeImpl";

    @Override
    public RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> models) {
        return new MessageAdapter(AppInfo.getContext(), models);
    }

    @Override
    public CharSequence getLastReceiveMsg(DlLiveChatControlView.Message model) {
        // Uses the same conversion as getCoveredMsg, so both return the same text for a given
        // message.
        return LiveMessageConvert.convert(AppInfo.getContext(), model);
    }

    @Override
    public CharSequence getCoveredMsg(DlLiveChatControlView.Message model) {
        return LiveMessageConvert.convert(AppInfo.getContext(), model);
    }

    @Override
    public void sendLiveMsg(String msg) {
        // Only the first VoiceActivity in the stash list is used. When there is none, the message
        // is dropped.
        List activities = ActivityMgr.INST.getStashList();
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i) instanceof VoiceActivity) {
                    ((VoiceActivity) activities.get(i)).setOnMsgListener(content -> {
                        String data[] = content.split(":");
                        DlLiveChat.getInstance().sendLiveMsgRes(Integer.parseInt(data[0]), data[1]);
                    });
                    ((VoiceActivity) activities.get(i)).sendMsgText(msg.trim());
                    break;
                }
            }
        }
    }

    @Override
    public void startGameRelay(boolean close) {
        // The flag is inverted: close true asks SocialBridge to turn the relay off. The outcome is
        // passed to DlLiveChat.setGameRelayRes.
        SocialBridge.getInstance().operateOpenRelay(!close, (status, message) -> DlLiveChat.getInstance().setGameRelayRes(status, message));
    }

    @Override
    public void terminateGameRelay(String uid) {
        SocialBridge.getInstance().terminateGameRelay(uid);
    }


    @Override
    public void returnGameRelay() {
        SocialBridge.getInstance().returnGameRelay();
    }

    @Override
    public void agreeGameRelay(boolean agree, String content, int clientId) {
        SocialBridge.getInstance().operateRelayApply(agree, content, clientId, (status, uid) -> {
            // The result is mapped as 2 when agreed and 3 when refused, the same mapping
            // AppBridgeImpl.relayMessageUpdate uses.
            DlLiveChat.getInstance().relayMessage(new DlLiveChatControlView.Message(), status ? 2 : 3, uid);
        });
    }

    @Override
    public void multiPTaskRes(String content) {
        LogUtil.d1(TAG, "多p返回数据 = %s", content);
        // Data that fails to parse is only logged and never reaches SocialBridge.
        RelayRespInfo relayRespInfo = JsonUtil.fromJson(content, RelayRespInfo.class);
        if (relayRespInfo != null) {
            SocialBridge.getInstance().dispatchRelayResp(relayRespInfo);
        } else {
            LogUtil.d1(TAG, "multiPTaskRes 多p返回解析失败");
        }
    }

    @Override
    public void updateConnectState(String ip, int connectState) {
        // Only the connection state is forwarded, and the ip is not passed on.
        SocialBridge.getInstance().updateConnectState(connectState);
    }

    @Override
    public void updateClientId(int clientId) {
        SocialBridge.getInstance().updateClientId(clientId);
    }

    @Override
    public void reconnect(GStreamApp app) {
        Activity activity = ActivityMgr.INST.getLastActivity();
        // Runs only when the last activity is a VoiceActivity, its user is the owner, and the live
        // view has recover info. Otherwise the app is left unchanged.
        if (!(activity instanceof VoiceActivity)) return;

        VoiceActivity voiceActivity = (VoiceActivity) activity;
        if (!voiceActivity.isOwner()) return;

        VoiceContract.VoiceLive mLive = voiceActivity.getLiveView();
        if (mLive == null || mLive.getRelayRecoverInfo() == null) return;

        Collection<Pair<String, String>> values = mLive.getRelayRecoverInfo().values();
        MultiRoomBean.RecoverBean leftTop = new MultiRoomBean.RecoverBean();
        MultiRoomBean.RecoverBean rightTop = new MultiRoomBean.RecoverBean();
        MultiRoomBean.RecoverBean leftBottom = new MultiRoomBean.RecoverBean();
        MultiRoomBean.RecoverBean rightBottom = new MultiRoomBean.RecoverBean();
        // Each pair is (client id, slot), and the slot string "1" to "4" picks the quadrant.
        // Status is set to that same number, so ("17","3") gives leftBottom status 3 and client id
        // 17. Other slot values are ignored, and a later pair for the same slot overwrites an
        // earlier one.
        for (Pair<String, String> value : values) {
            switch (value.second) {
                case "1":
                    leftTop.setStatus(ParseUtil.toInt(value.second));
                    leftTop.setClientId(ParseUtil.toInt(value.first));
                    break;
                case "2":
                    rightTop.setStatus(ParseUtil.toInt(value.second));
                    rightTop.setClientId(ParseUtil.toInt(value.first));
                    break;
                case "3":
                    leftBottom.setStatus(ParseUtil.toInt(value.second));
                    leftBottom.setClientId(ParseUtil.toInt(value.first));
                    break;
                case "4":
                    rightBottom.setStatus(ParseUtil.toInt(value.second));
                    rightBottom.setClientId(ParseUtil.toInt(value.first));
                    break;
            }
        }

        // Quadrants with no matching pair keep their default-constructed values.
        MultiRoomBean.RoomRecoverBean roomRecoverBean = new MultiRoomBean.RoomRecoverBean(leftTop, rightTop, leftBottom, rightBottom);

        // Recover data is attached only when the whole multi-room chain down to the room exists.
        if (app.getMultiRoomBean() != null && app.getMultiRoomBean().getMultiBean() != null && app.getMultiRoomBean().getMultiBean().getRoom() != null) {
            app.getMultiRoomBean().getMultiBean().getRoom().setRecover(roomRecoverBean);
        }
    }
}
