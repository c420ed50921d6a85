/*
 * Receives Agora RTC engine callbacks and relays them two ways. Many are forwarded, in list order,
 * to each AgoraEventImpl in the list given to the constructor. Stream and connection changes are
 * reported to the LiveStatsProxy singleton. Whether and how a stream change is reported depends on
 * the room type, owner uid and sub-type stored by companionInfo, so that call must come first for
 * the audio, video and offline rules to apply. Remote uids arrive as ints and are compared as
 * decimal strings with the stored owner uid and App.getUid().
 */
package com.lanvivia.voicemodel.ui.room.agora;

import android.text.TextUtils;
import android.util.Log;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.IRtcEngineEventHandlerEx;

import java.util.List;

public class RtcEngineEventHandlerProxy extends IRtcEngineEventHandlerEx {

    private final static String TAG = "RtcEngineEventHandlerProxy";


    /**
     * Selects the reporting rules: 2 enables offline reporting, 1 enables remote audio reporting,
     * and any value up to 1, including the reset value 0, enables local audio reporting.
     */
    private       int          mRoomType; //房间直播类型
    /**
     * Compared with String.valueOf(uid) for remote users and with App.getUid() for the local user;
     * cleared on leave.
     */
    private       String       mOwnerUid; //房主uid
    /**
     * Only read in onUserOffline, where 2 lets the owner report a seat user leaving;
     * onLeaveChannel does not reset it.
     */
    private       int          mRoomSubType;
    /**
     * Holds the caller's list itself, so listeners added to that list later also receive events.
     */
    private final List<AgoraEventImpl> mAgoraEvents; //监听接收者

    public RtcEngineEventHandlerProxy(List<AgoraEventImpl> events) {
        this.mAgoraEvents = events;
    }

    /**
     * Sets the values every reporting branch reads; they stay in force until onLeaveChannel clears
     * the room type and owner.
     */
    public void companionInfo(int roomType, String uid, int roomSubType) {
        this.mRoomType = roomType;
        this.mOwnerUid = uid;
        this.mRoomSubType = roomSubType;
    }

    /**
     * 本地用户加入房间
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // Listeners run in list order; one that throws stops the rest and the stats update below.
        for (AgoraEventImpl rtcEvent : mAgoraEvents) {
            rtcEvent.onJoinChannelSuccess(channel, uid, elapsed);
        }
        LiveStatsProxy.getInstance().onJoinChannelSuccess();
        Log.w(TAG, "onJoinChannelSuccess: channel = " + channel + "  uid = " + uid + " elapsed = " + elapsed);
    }

    /**
     * 远程用户离开当前频道回调
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        LogUtil.d1(TAG, "onUserOffline uid = %d,reason = %d", uid, reason);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onUserOffline(uid, reason);
        }
        // Only room type 2 reports offline users; when the owner leaves, the owner's stream is
        // reported as stopped.
        if(mRoomType == 2){
            //掉线断网
            if(TextUtils.equals(String.valueOf(uid),mOwnerUid)){//房主
                //Owner change
                LiveStatsProxy.getInstance().onRemotePushStreamChange(false,String.valueOf(uid),mOwnerUid);
            }else {//其他房麦
                // For any other user, the stopped stream is dispatched only in sub-type 2 and only
                // when the local user is the owner; otherwise nothing is reported.
                if(mRoomSubType == 2){
                    if(TextUtils.equals(mOwnerUid, App.getUid())){//我是房主
                        LiveStatsProxy.getInstance().dispatchPushStreamState(false,String.valueOf(uid));
                    }
                }
            }
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        LogUtil.d1(TAG, "onAudioRouteChanged  = %d", routing);
        // The route value is only logged; RtcLiveManager is told only that a change happened.
        RtcLiveManager.getInstance().onAudioRouteChanged();

    }

    /**
     * 重新加入channel
     * @param channel  channel
     * @param uid uid
     * @param elapse elapsed
     * */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapse) {
        super.onRejoinChannelSuccess(channel, uid, elapse);
    }


    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
        LogUtil.d1(TAG, "onLeaveChannel");
        // After this no remote uid matches an owner, and room type 0 still passes the test in
        // onLocalAudioStateChanged, so local audio keeps being reported.
        mOwnerUid = "";
        mRoomType = 0;
        LiveStatsProxy.getInstance().onLeaveChannel();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        for (AgoraEventImpl rtcEvent : mAgoraEvents) {
            rtcEvent.onConnectionStateChanged(state, reason);
        }
        // The stats proxy receives true only for the connected state; every other state reports
        // false.
        Log.w(TAG, "onConnectionStateChanged: " + state + "reason = " + reason);
        //连接状态
        LiveStatsProxy.getInstance().onConnectAgoraState(state == Constants.CONNECTION_STATE_CONNECTED);
    }


    /**
     * 远端用户加入
     *
     * @param uid     远端用户，ID 作用域当前频道内
     * @param elapsed 说明: 从本地用户调用Joinchannel 开始到该回调触发的延迟(毫秒)。如果用户在通话前已经在频道内，则本参数不适用
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onUserJoined(uid, elapsed);
        }
        LogUtil.d1(TAG, "onUserJoined uid = %d", uid);
    }

    /**
     * token即将失效
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        super.onTokenPrivilegeWillExpire(token);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onTokenPrivilegeWillExpire(token);
        }
        LogUtil.d1(TAG, "onTokenPrivilegeWillExpire");

    }

    @Override
    public void onRequestToken() {
        super.onRequestToken();
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onRequestToken();
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        super.onVideoSizeChanged(uid, width, height, rotation);
        LogUtil.d1(TAG, "onVideoSizeChanged uid = %d,width = %d,height = %d,rotation = %d", uid, width, height, rotation);
    }

    /**
     * Only logged; listeners are not told of the first remote frame.
     */
    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        LogUtil.d1(TAG, "远端收针");
    }

    @Override
    public void onLocalAudioStateChanged(LOCAL_AUDIO_STREAM_STATE state, LOCAL_AUDIO_STREAM_ERROR error) {
        super.onLocalAudioStateChanged(state, error);
        LogUtil.d1(TAG, "onLocalAudioStateChanged " + state + " error = " + error);
        // Runs for room types 0 and 1 only.
        if (mRoomType <= 1) {
            // status is true only for states whose enum position is after RECORDING and no later
            // than ENCODING; it is reported against the local uid.
            boolean status = (state.ordinal() > IRtcEngineEventHandler.LOCAL_AUDIO_STREAM_STATE.LOCAL_AUDIO_STREAM_STATE_RECORDING.ordinal() && state.ordinal() <= IRtcEngineEventHandler.LOCAL_AUDIO_STREAM_STATE.LOCAL_AUDIO_STREAM_STATE_ENCODING.ordinal());//推流成功
            LiveStatsProxy.getInstance().onPushSteamStateChange(status, App.getUid());
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, REMOTE_AUDIO_STATE state, REMOTE_AUDIO_STATE_REASON error, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, error, elapsed);
        LogUtil.d1(TAG, "onRemoteAudioStateChanged " + state + " error = " + error + " uid = " + uid);
        // Remote audio is reported only in room type 1.
        if (mRoomType == 1) {
            if (TextUtils.equals(String.valueOf(uid), mOwnerUid)) { //房主
                LogUtil.d1(TAG, "观众状态---房主 state = " + state + " reason = " + error);
                // Uses the same ordinal window as local audio, bounded by STARTING and DECODING
                // instead.
                boolean status = (state.ordinal() > IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_STARTING.ordinal() && state.ordinal() <= IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_DECODING.ordinal());//推流成功
                LiveStatsProxy.getInstance().onRemotePushStreamChange(status, String.valueOf(uid), mOwnerUid);
            } else { //麦位
                // When the local user owns the room, a seat user's audio counts as that user's
                // push stream state; for other local users it is reported as a remote stream
                // relative to the owner.
                if (TextUtils.equals(mOwnerUid,App.getUid())) {//房主身份
                    boolean status = (state.ordinal() > IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_STARTING.ordinal() && state.ordinal() <= IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_DECODING.ordinal());//推流成功
                    LiveStatsProxy.getInstance().onPushSteamStateChange(status, String.valueOf(uid));
                } else { //非房主身份
                    if (!TextUtils.equals(mOwnerUid, App.getUid())) {
                        boolean status = (state.ordinal() > IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_STARTING.ordinal() && state.ordinal() <= IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_DECODING.ordinal());//推流成功
                        LiveStatsProxy.getInstance().onRemotePushStreamChange(status, String.valueOf(uid), mOwnerUid);
                    }
                }

            }
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        super.onFirstLocalVideoFrame(width, height, elapsed);
        LogUtil.d1(TAG, "本地第一枕 width = %d,height = %d,延迟 = %d", width, height, elapsed);
    }

    @Override
    public void onFirstLocalAudioFramePublished(int elapsed) {
        super.onFirstLocalAudioFramePublished(elapsed);
        LogUtil.d1(TAG, "onFirstLocalAudioFramePublished 延迟 = %d", elapsed);
    }

    @Override
    public void onLocalVideoStateChanged(int state, int error) {
        super.onLocalVideoStateChanged(state, error);
        LogUtil.d1(TAG, "onLocalVideoStateChanged: " + state + " error = " + error);
    }

    /**
     * 远程通道状态
     *
     * @param uid     uid
     * @param state   远端视频状态
     * @param reason  状态改变原因
     * @param elapsed 延迟
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        for (AgoraEventImpl rtcEvent : mAgoraEvents) {
            rtcEvent.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
        LogUtil.d1(TAG, "onRemoteVideoStateChanged uid = %d,state = %d,reason = %d", uid, state, reason);
        // Runs in every room type, but only the owner's video is reported, and it counts as live
        // only while decoding.
        if (TextUtils.equals(String.valueOf(uid), mOwnerUid)) {
            LiveStatsProxy.getInstance().onRemotePushStreamChange(state == Constants.REMOTE_VIDEO_STATE_DECODING, String.valueOf(uid), mOwnerUid);
        }
    }


    /**
     * 主播身份改变
     *
     * @param oldRole 原身份
     * @param newRole 新身份
     */
    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onClientRoleChanged(oldRole, newRole);
        }
        LogUtil.d1(TAG, "onClientRoleChanged old = %d,new = %d", oldRole, newRole);
    }

    /**
     * Volume reports go only to listeners, with no logging or stats.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onAudioVolumeIndication(speakers,totalVolume);
        }

    }

    @Override
    public void onAudioMixingStateChanged(int state, int reasonCode) {
        super.onAudioMixingStateChanged(state, reasonCode);
        for (AgoraEventImpl rtcEVent : mAgoraEvents) {
            rtcEVent.onAudioMixingStateChanged(state,reasonCode);
        }
        LogUtil.d1(TAG, "onAudioMixingStateChanged state = %d,error = %d", state, reasonCode);
    }

    /**
     * Mixing finish is only logged, unlike mixing state changes, which also reach the listeners.
     */
    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        LogUtil.d1(TAG, "onAudioMixingFinished");
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        for (AgoraEventImpl rtcEvent : mAgoraEvents) {
            rtcEvent.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        super.onLocalVideoStats(stats);
    }

    /**
     * Reports the transport-layer statistics of each remote audio stream.
     *
     * @param uid The ID of the user whose audio data attribute is reported
     * @param delay The network time delay (ms) from the sender to the receiver
     * @param lost The packet loss rate (%) of the audio packet sent from the sender to the
     * receiver
     * @param rxKBitRate Received audio bitrate of the audio stream
     */
    @Override
    public void onAudioTransportQuality(int uid, int delay, short lost, short rxKBitRate) {
    }


    @Override
    public void onRecap(byte[] message1) {

    }


    /**
     * 下行网络反馈(视频的下行网络质量信息反馈)
     * uid:用户的 uid
     * delay:网络延迟
     * lost:网络丢包率
     * rxKBitRate:网络接收视频码率
     */
    @Override
    public void onVideoTransportQuality(int uid, int delay, short lost, short rxKBitRate) {
    }

}
