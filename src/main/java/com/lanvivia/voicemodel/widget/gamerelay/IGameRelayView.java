/*
 * Contract for the container that hosts relay seats and the relay queue list. Seat views look it
 * up as their parent and forward taps through onClick. The other methods cover applying for,
 * confirming, refusing and stopping a relay, syncing queue and seat state from remote messages,
 * and exposing the queue RecyclerView and the relay list.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import java.util.List;

/**
 * desc  : 游戏接力麦位view
 */
public interface IGameRelayView {

    int getMineRelayStatus();

    /**
     * 麦位信息更新
     */
    void onSeatUpdate(List<SeatBean> seatBeanList, SeatBean seatBean);

    /**
     * 游戏接力申请状态更新
     */
    void onReceiveApply();

    /**
     * 房主处理用户的接力申请
     * 房主选择麦位、P数
     * 确定发起接力
     */
    void confirmRelay(int index, String uid, int controlType, int controlType1);

    /**
     * 房主处理用户的接力申请
     * 拒绝接力
     */
    void refuseRelay(int index, String uid, int controlType, int controlType1);

    /**
     * 接力被取消
     */
    void onAudienceStopRelay(String uid);

    void deleteRelayQueue(int uid);

    /**
     * Pairs with getRelayQueueView; RelayQueueView.initRelayQueue builds a list suited to this
     * slot.
     */
    void setRelayQueueView(RecyclerView rvRelayQueue);

    void clearAllApplyList();

    /**
     * 验证是否可申请接力
     */
    boolean checkRelayApplyEnable();

    /**
     * 取消游戏操控权成功
     * 重置接力状态
     */
    void remoteAbortControl();

    /**
     * 接力申请成功的倒计时回调
     */
    void refuseTimeChange(long time);

    void onRemoteConfirmRelay(OnClickCallback callBack);

    void onUserRelayApplySuccess();

    void resetMineRelayState();

    void onRemoteRefuseRelay();

    void onRemoteStopPublish();

    void onRelayUserOffMic(int seatIndex);

    SeatBean getMySeat();

    void syncRelayQueueState(List<RelaySocketBean.MikeInfo> recv_usermic_list);

    void refreshOwnerRelayControl();

    void updateOwnerTimeOutState(RelayBean relayBean);

    /**
     * VoiceRelaySeatView calls this with its zero-based index and its current seat bean, which is
     * null after setSeatInfo(null).
     */
    void onClick(int index, SeatBean seatBean);

    void sendSyncStateMsg();

    void refreshSeatRelayState(List<RelayBean> takeRelayBean);

    List<RelayBean> getRelayQueue();

    RecyclerView getRelayQueueView();

    void notifyApplyState();
}
