/*
 * Wraps one RTC engine for a voice or video room. initLive or initVoice creates the engine and
 * sets it up as broadcaster or audience, and joinChannel enters the room. startScreenCapture and
 * stopCapture switch the published tracks by rewriting the shared channel options. Muting,
 * playlist audio mixing and external audio pushing act on the same engine and flags. All state
 * lives in one lazily built instance shared by all callers. A lifecycle ON_DESTROY or
 * checkAgoraState resets the flags, leaves the channel and destroys the engine, after which the
 * engine-dependent public methods do nothing until an engine is created again.
 */
package com.lanvivia.voicemodel.ui.room.screenshare.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.ScreenCaptureParameters;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Observes the lifecycle owners registered through initLifeCycle or addLifeCycle, so the engine is
 * torn down when such an owner is destroyed.
 */
public class RtcLiveManager implements GenericLifecycleObserver {

    public static final int PROCEED = 1;
    public static final int PROCEED_FINISH = 2;

    private static final String TAG = "RtcLiveManager";

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * giving lazy, thread-safe single construction without locks.
     */
    private static class SingletonInstance {
        private static final RtcLiveManager INSTANCE = new RtcLiveManager();
    }

    public static RtcLiveManager getInstance() {

        return SingletonInstance.INSTANCE;
    }


    /**
     * volatile so a thread reading it, such as dispatchAudioData taking a local copy, sees an
     * engine set or cleared by another thread. It is null before creation and after onDestroy, and
     * the public engine calls check for that.
     */
    private volatile RtcEngine mRtcEngine;

    /**
     * Media options shared by join, capture, role and mute calls. initLive builds them and
     * onDestroy nulls them, so null means a voice-only session or no session; joinChannel and
     * muteUserAudio branch on that.
     */
    private ChannelMediaOptions options;

    /**
     * Gates external audio pushing in dispatchAudioData, picks the stats report in muteUserAudio,
     * and makes setUserRole skip its options update.
     */
    private boolean mIsOwner = false;

    /**
     * mLiveState tracks whether the screen track is being published, mBroadCast holds the last
     * role given to setUserRole, and mMuteState holds the last value given to muteUserAudio, which
     * onAudioRouteChanged reapplies.
     */
    private boolean mLiveState;
    private boolean mBroadCast;
    private boolean mMuteState;

    private boolean mAudioMixing = false;

    /**
     * Set once screen capture has started, so later startScreenCapture calls only republish.
     * dispatchAudioData also requires it before pushing frames.
     */
    private boolean mMediaProjectInit = false;

    /**
     * Stops showReturnRoomDlg from scheduling a second countdown while one is pending; only
     * cancelTimerSchedule clears it.
     */
    private boolean mScheduleReturnRoomDlg = false;

    private Timer mReturnRoomTimer;

    /**
     * -64 marks that no external audio source has been configured yet. pushExternalAudio
     * configures one only while this sentinel holds, and onDestroy restores it; otherwise the
     * field holds the return code of setExternalAudioSource.
     */
    private int mPushExternalAudioSetting = -64;
    /**
     * -1000 marks that no push result has been logged yet, so dispatchAudioData logs only the
     * first return code of pushExternalAudioFrame.
     */
    private int mTestExternalAudio = -1000;

    /**
     * Reapplied as the publish volume by every play call; stays 50 until setMusicVolume succeeds.
     */
    private int mMixingVolume = 50;
    /**
     * Index into mMusicModels of the current track; onMixingFinish derives the next index from it.
     */
    private int mMixingPosition;
    /**
     * Read by onMixingFinish to choose the next index; any value other than 0, 1 or 2 replays
     * index 0.
     */
    private int mMusicPlayModel;

    private MusicModel mAudioMixingInfo;
    private ScreenCaptureParameters mScreenCaptureParameters;

    private List<MusicModel> mMusicModels;

    private boolean mPushExternalAudio;

    private RtcLiveManager() {

    }

    /**
     * Only ON_DESTROY triggers any work; other events are just logged. The observer removes itself
     * before teardown so it is not called again for that owner.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LogUtil.d1(TAG, event.toString());
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            onDestroy();
        }
    }

    /**
     * Creates the engine with the shared event handler proxy. If creation throws, the field keeps
     * its previous value (null on a fresh start), which setUpVideoConfig and initAudience then
     * detect.
     */
    private void initRtc() {
        try {
            mRtcEngine = RtcEngine.create(App.get(), Contact.getAgoraAppId()
                , SocialBridge.getInstance().getEventHandlerProxy());
            mRtcEngine.setLogLevel(3);
        } catch (Exception e) {
            e.printStackTrace();
            SocialBridge.getInstance().trackError("initRtc error " + e.getMessage());
        }
    }


    /**
     * Joins with token key and the current user's numeric uid. This overload ignores options and
     * does nothing when no engine exists.
     */
    public void joinChannel(String key, String channel) {
        if (mRtcEngine == null) {
            return;
        }
        int uid = ParseUtil.toInt(App.getUid());
        LogUtil.d1(TAG, "加入uid = %d", uid);
        mRtcEngine.joinChannel(key, channel, "", uid);
    }

    /**
     * Passes channel as the engine's token argument and uId, as text, as the channel name. When
     * options are set it joins with them; otherwise it joins with empty info. Returns false only
     * when no engine exists.
     */
    public boolean joinChannel(int uId, String channel, boolean force) {
        if (mRtcEngine == null) {
            return false;
        }
        if (force) {
            setDefaultAudioRouteToSpeakerphone(true);
        }
        int uid = ParseUtil.toInt(App.getUid());
        LogUtil.d1(TAG, "加入uid = %d", uid);
        if (options != null) {
            mRtcEngine.joinChannel(channel, String.valueOf(uId), uid, options);
        } else {
            mRtcEngine.joinChannel(channel, String.valueOf(uId), "", uid);
        }
        return true;
    }

    /**
     * Registers the singleton so the owner's ON_DESTROY calls onDestroy.
     */
    public void initLifeCycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Start point for the stage timings logged by initLive; each stage logs the milliseconds since
     * the previous stage and then resets it.
     */
    long timestamp = System.currentTimeMillis();

    /**
     * Builds fresh options that subscribe to remote audio and video but publish nothing, then
     * creates the engine. Owners get their encoder setup posted to the UI thread, while audience
     * members get their role set inline. syncAgoraJoinState runs right after, so for an owner it
     * can run before the posted encoder setup.
     */
    public void initLive(boolean owner, Activity activity) {
        LogUtil.d("RtcLiveManager", "initLive -addObserver-> " + (System.currentTimeMillis() - timestamp));
        timestamp = System.currentTimeMillis();
        mIsOwner = owner;
        options = new ChannelMediaOptions();
        options.autoSubscribeVideo = true;
        options.autoSubscribeAudio = true;
        options.publishCameraTrack = false;
        options.publishScreenTrack = false;
        options.publishAudioTrack = false;
        options.enableAudioRecordingOrPlayout = false;
        options.publishEncodedVideoTrack = false;
        LogUtil.d("RtcLiveManager", "initLive -publishEncodedVideoTrack-> " + (System.currentTimeMillis() - timestamp));
        timestamp = System.currentTimeMillis();
        initRtc();
        LogUtil.d("RtcLiveManager", "initLive -initRtc-> " + (System.currentTimeMillis() - timestamp));
        timestamp = System.currentTimeMillis();
        if (owner) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUpVideoConfig();
                    LogUtil.d("RtcLiveManager", "initLive -setUpVideoConfig-> " + (System.currentTimeMillis() - timestamp));
                    timestamp = System.currentTimeMillis();
                }
            });
        } else {
            initAudience();
            LogUtil.d("RtcLiveManager", "initLive -initAudience-> " + (System.currentTimeMillis() - timestamp));
            timestamp = System.currentTimeMillis();
        }
        syncAgoraJoinState(activity);
    }

    /**
     * Tells the room screen's live view that engine setup finished; other activity types or a
     * missing view are ignored.
     */
    public void syncAgoraJoinState(Activity activity) {
        if (activity instanceof VoiceActivity) {
            VoiceContract.VoiceLive liveView = ((VoiceActivity) activity).getLiveView();
            if (liveView != null) {
                liveView.onAgoraInitFinish();
            }
        }
    }

    /**
     * Owner-only setup: live broadcasting profile, an external audio source at 48000 Hz with 2
     * channels, and a 1280x720, 30 fps, fixed-landscape encoder that prefers keeping quality. When
     * no engine exists, it calls initRtcError.
     */
    private void setUpVideoConfig() {
        if (mRtcEngine == null) {
            initRtcError();
            return;
        }
        mRtcEngine.setLogFile("/sdcard/ss_svr.log");
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Storing the return code replaces the -64 sentinel, so pushExternalAudio does not
        // configure the source again in this session.
        mPushExternalAudioSetting = mRtcEngine.setExternalAudioSource(true, 48000, 2);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
        configuration.dimensions = VideoEncoderConfiguration.VD_1280x720;
        configuration.frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30.getValue();
        configuration.bitrate = 0;
        configuration.orientationMode = VideoEncoderConfiguration
            .ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        configuration.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
        mRtcEngine.setVideoEncoderConfiguration(configuration);
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
        }
    }

    /**
     * Switches to broadcaster and publishes the screen track. The first call in a session also
     * builds the capture parameters and starts capture with the projection Intent; later calls
     * only republish. The mic track is published only when SocialBridge reports mute state 1.
     */
    public void startScreenCapture(Intent data) {
        if (mRtcEngine != null) {
            if (!mMediaProjectInit) {
                initScreenPara();
                mRtcEngine.startScreenCapture(data, mScreenCaptureParameters);
                options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
                options.autoSubscribeVideo = true;
                options.autoSubscribeAudio = true;
                options.publishCameraTrack = false;
                options.publishScreenTrack = true;
                options.publishAudioTrack = SocialBridge.getInstance().getMuteState() == 1;
                options.enableAudioRecordingOrPlayout = true;
                options.publishCustomAudioTrack = SocialBridge.getInstance().isAudioPlugOn();
                options.publishEncodedVideoTrack = false;
                mRtcEngine.updateChannelMediaOptions(options);
                mMediaProjectInit = true;
            } else {
                options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
                options.autoSubscribeVideo = true;
                options.autoSubscribeAudio = true;
                options.publishCameraTrack = false;
                options.publishScreenTrack = true;
                options.publishAudioTrack = SocialBridge.getInstance().getMuteState() == 1;
                options.enableAudioRecordingOrPlayout = true;
                options.publishEncodedVideoTrack = false;
                // Unlike the first call, this also publishes the custom track whenever the mic
                // track is off. For example, mute state 0 with the plug off gives mic false and
                // custom true.
                options.publishCustomAudioTrack = !options.publishAudioTrack || SocialBridge.getInstance().isAudioPlugOn();
                mRtcEngine.updateChannelMediaOptions(options);
            }
            LiveStatsProxy.getInstance().onPushSteamStateChange(true, App.getUid());
            mLiveState = true;
            LogUtil.d1(TAG, "开始直播 声音推送 = %b,muteState = %d", options.publishAudioTrack
                , SocialBridge.getInstance().getMuteState());
            // The result is ignored here. The call only configures the external source if the plug
            // or mute state now calls for it and none is set yet.
            pushExternalAudio();
        }
    }

    /**
     * Sets the broadcaster role when isLiving is true and the audience role otherwise, but only
     * when an engine exists.
     */
    public void initRelayOptions(boolean isLiving) {
        if (mRtcEngine != null) {
            setUserRole(isLiving);
        }
    }

    /**
     * 30 fps at 1280x720, matching the encoder setup in setUpVideoConfig.
     */
    private void initScreenPara() {
        mScreenCaptureParameters = new ScreenCaptureParameters();
        mScreenCaptureParameters.setFrameRate(30);
        mScreenCaptureParameters.setVideoDimensions(new VideoEncoderConfiguration
            .VideoDimensions(1280, 720));
    }

    /**
     * Drops back to audience and clears the screen, camera, mic and encoded-track flags while
     * still subscribing; publishCustomAudioTrack keeps its last value. mMediaProjectInit stays
     * true, so the next startScreenCapture only republishes.
     */
    public void stopCapture() {
        if (mRtcEngine != null) {
            options.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE;
            options.autoSubscribeVideo = true;
            options.autoSubscribeAudio = true;
            options.publishCameraTrack = false;
            options.publishScreenTrack = false;
            options.publishAudioTrack = false;
            options.enableAudioRecordingOrPlayout = false;
            options.publishEncodedVideoTrack = false;
            mRtcEngine.updateChannelMediaOptions(options);
            LogUtil.d1(TAG, "暂停直播");
            mLiveState = false;
            LiveStatsProxy.getInstance().onPushSteamStateChange(false, App.getUid());
        }
    }

    /**
     * synchronized so overlapping calls from the lifecycle and checkAgoraState run one at a time,
     * and the second one finds the engine already null. It resets the session flags and cancels
     * the return-room countdown; volume, playlist and play mode survive.
     */
    public synchronized void onDestroy() {
        mIsOwner = false;
        mLiveState = false;
        mBroadCast = false;
        mMuteState = false;
        options = null;
        mMediaProjectInit = false;
        cancelTimerSchedule();
        if (mRtcEngine != null) {
            // Must run while the engine still exists, because stopAudioMixing calls the engine
            // only when it is non-null.
            stopAudioMixing();
            mRtcEngine.leaveChannel();
            // Cleared before destroy so later readers of the volatile field see null rather than a
            // destroyed engine.
            mRtcEngine = null;
            RtcEngine.destroy();
            LogUtil.d1(TAG, "退出直播----");
        }
        // Restoring the sentinel lets the next session configure the external source again.
        mPushExternalAudioSetting = -64;
    }

    /**
     * Binds the canvas to a remote user's video when remote is true, otherwise to the local
     * preview; ignored without an engine.
     */
    public void setUpVideo(boolean remote, VideoCanvas videoCanvas) {
        if (mRtcEngine == null) {
            return;
        }
        if (remote) {
            mRtcEngine.setupRemoteVideo(videoCanvas);
        } else {
            mRtcEngine.setupLocalVideo(videoCanvas);
        }
    }

    /**
     * Audience branch of initLive: live broadcasting profile with video enabled and a receive-only
     * role.
     */
    private void initAudience() {
        if (mRtcEngine == null) {
            return;
        }
        if (mRtcEngine != null) {
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.enableVideo();
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    public void addLifeCycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Ends any pending countdown and lets showReturnRoomDlg schedule a new one; purge drops
     * cancelled tasks from the timer queue.
     */
    public void cancelTimerSchedule() {
        mScheduleReturnRoomDlg = false;
        if (mReturnRoomTimer != null) {
            mReturnRoomTimer.cancel();
            mReturnRoomTimer.purge();
            mReturnRoomTimer = null;
        }
    }

    /**
     * Shows a leave warning and schedules a task for 3 * 60 * 1000 = 180000 ms later. A repeat
     * call while a countdown is pending does nothing. A null context skips both dialogs, but the
     * countdown is still scheduled.
     */
    public void showReturnRoomDlg(Context context) {
        if (mScheduleReturnRoomDlg) {
            return;
        }
        if (mReturnRoomTimer == null) {
            mReturnRoomTimer = new Timer();
        }

        if (context != null) {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setContent(Utils.getString(R.string.voice_text_leave_game_stream_longer));
            dialog.setRightButton(Utils.getString(R.string.voice_know));
            dialog.setmOnRightClickListener(dialog::dismiss);
            dialog.show();
        }
        mScheduleReturnRoomDlg = true;
        mReturnRoomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so stopPublish is
                // called off the UI thread, while the dialog work is passed to App.execute.
                if (context instanceof VoiceContract.View) {
                    ((VoiceContract.View) context).stopPublish();
                }
                App.execute(() -> {
                    if (context != null) {
                        AlertDialog dialog = new AlertDialog(context);
                        dialog.setContent(Utils.getString(R.string.voice_stop_live_for_long_leave_stream));
                        dialog.setRightButton(Utils.getString(R.string.voice_know));
                        dialog.setmOnRightClickListener(dialog::dismiss);
                        dialog.show();
                    }
                    // Dropping the timer lets a later call create a new one, but
                    // mScheduleReturnRoomDlg stays true until cancelTimerSchedule runs.
                    mReturnRoomTimer = null;
                });

            }
        }, 3 * 60 * 1000);

    }

    /**
     * Voice-only setup that uses the caller's handler instead of the shared proxy: audio profile
     * 5, live broadcasting, volume reports every 2500 ms with smoothing 3, video off, and
     * speakerphone as the default route. If creation throws, it returns early with mIsOwner
     * unchanged. Options are not touched, so after onDestroy they stay null and muteUserAudio
     * mutes the local stream instead.
     */
    public void initVoice(IRtcEngineEventHandler iRtcEngineEventHandler, boolean isSpeaker) {
        try {
            mRtcEngine = RtcEngine.create(App.get(), Contact.getAgoraAppId(), iRtcEngineEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mIsOwner = isSpeaker;
        mRtcEngine.setAudioProfile(5);
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableAudioVolumeIndication(2500, 3);
        mRtcEngine.disableVideo();
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // The broadcaster role is set only for speakers; for listeners no role is set here.
        if (isSpeaker) {
            setUserRole(isSpeaker);
        }
    }

    /**
     * Returns true in every case and records the role in mBroadCast even without an engine. For
     * non-owners with options, it also disables the local camera and publishes the mic only when
     * isSpeaker is true.
     */
    public boolean setUserRole(boolean isSpeaker) {
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(isSpeaker ? Constants.CLIENT_ROLE_BROADCASTER : Constants
                .CLIENT_ROLE_AUDIENCE);
            if (options != null && !mIsOwner) {
                options.publishCameraTrack = false;
                options.publishAudioTrack = isSpeaker;
                mRtcEngine.enableLocalVideo(false);
                mRtcEngine.updateChannelMediaOptions(options);
            }
        }
        mBroadCast = isSpeaker;
        return true;
    }


    /**
     * With options, muting swaps the mic track for the custom track. mute true publishes custom
     * and no mic; mute false publishes the mic, plus custom only while the plug is on. Without
     * options it mutes the local stream and, for owners, reports the push state. mMuteState is
     * stored even without an engine.
     */
    public void muteUserAudio(boolean mute) {
        if (mRtcEngine != null) {
            if (options != null) {
                options.publishAudioTrack = !mute;
                options.publishCustomAudioTrack = mute || SocialBridge.getInstance().isAudioPlugOn();
                mRtcEngine.updateChannelMediaOptions(options);
                LogUtil.d1(TAG, "视频房 muteUserAudio ,麦克风 = %b,自定义 = %b,外部声音推送 = %d", options.publishAudioTrack, options.publishCustomAudioTrack, mPushExternalAudioSetting);
            } else {
                mRtcEngine.muteLocalAudioStream(mute);
                if (mIsOwner) {
                    LiveStatsProxy.getInstance().onPushSteamStateChange(!mute, App.getUid());
                }
            }
        }
        mMuteState = mute;
    }


    public void setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        if (mRtcEngine != null) {
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        }
    }

    /**
     * Without an engine the volume is neither applied nor remembered; with one, play reuses it as
     * the publish volume.
     */
    public void setMusicVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
            mMixingVolume = volume;
            LogUtil.d1(TAG, "混音音量  = %d", volume);
        }
    }

    /**
     * Records the track and its playlist index before playing. A null info clears the current
     * track but does not stop or start playback.
     */
    public void enqueueAudioMixing(MusicModel info, int position) {
        mAudioMixingInfo = info;
        mMixingPosition = position;
        if (info != null) {
            play(info.getPath());
        }
    }

    public MusicModel getAudioMixingInfo() {
        return mAudioMixingInfo;
    }

    /**
     * Starts mixing the file, sets only the publish volume from mMixingVolume (local playout
     * volume is not changed here) and marks mixing on without waiting for an engine callback.
     */
    public void play(String path) {
        if (mRtcEngine != null) {
            mRtcEngine.startAudioMixing(path, false, false, 1);
            mRtcEngine.adjustAudioMixingPublishVolume(mMixingVolume);
            LogUtil.d1(TAG, "播放混音音量 本地= %d,远端 = %d", mRtcEngine.getAudioMixingPlayoutVolume(), mRtcEngine.getAudioMixingPublishVolume());
            setAudioMixing(true);
        }
    }

    /**
     * Acts only while marked as mixing, so a repeated pause does nothing.
     */
    public void pauseAudioMixing() {
        if (mAudioMixing && mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
            setAudioMixing(false);
        }
    }

    /**
     * Acts only while not marked as mixing, so a repeated resume does nothing.
     */
    public void resumeAudioMixing() {
        if (!mAudioMixing && mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
            setAudioMixing(true);
        }
    }


    /**
     * Clears the mixing flag, the current track and the position even without an engine. Position
     * 0 means a later sequential advance starts at index 1.
     */
    public void stopAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
        setAudioMixing(false);
        mAudioMixingInfo = null;
        mMixingPosition = 0;
    }


    public int getMixingPosition() {
        return mMixingPosition;
    }

    public boolean isAudioMixing() {
        return mAudioMixing;
    }

    public void setAudioMixing(boolean audioMixing) {
        mAudioMixing = audioMixing;
    }

    public void renewToken(String token) {
        if (mRtcEngine != null) {
            mRtcEngine.renewToken(token);
        }
    }

    /**
     * Copies the volatile field so a concurrent onDestroy cannot null it between the check and the
     * push. Because of the && order, pushExternalAudio, which may configure the source, runs for
     * owners even before capture has started.
     */
    public void dispatchAudioData(short[] audioData) {
        RtcEngine engine = mRtcEngine;
        if (engine != null && mIsOwner && pushExternalAudio() && mMediaProjectInit) {
            int ret = engine.pushExternalAudioFrame(toByteArray(audioData), 0);
            if (mTestExternalAudio == -1000) {
                mTestExternalAudio = ret;
                LogUtil.d1(TAG, "推送外部声音结果 = %d", ret);
            }
        }
    }

    /**
     * Packs 16-bit samples little-endian, low byte first, so the output is twice as long. For
     * example, 0x1234 becomes 0x34, 0x12, and an empty array gives an empty array.
     */
    public byte[] toByteArray(short[] src) {

        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            dest[i * 2] = (byte) (src[i]);
            dest[i * 2 + 1] = (byte) (src[i] >> 8);
        }

        return dest;
    }

    public boolean isBroadCast() {
        return mBroadCast;
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    public void syncMusicList(List<MusicModel> mMusicModels) {
        this.mMusicModels = mMusicModels;
    }

    public void setMusicPlayModel(int mMusicPlayModel) {
        this.mMusicPlayModel = mMusicPlayModel;
    }

    public int getMusicPlayModel() {
        return mMusicPlayModel;
    }

    /**
     * Called when a mix ends to pick and play the next playlist track; does nothing when
     * ListUtil.isEmpty reports the list empty.
     */
    public void onMixingFinish() {
        if (ListUtil.isEmpty(mMusicModels)) {
            return;
        }
        int playIndex = 0;
        switch (mMusicPlayModel) {
            case 0: //顺序播放
                // Increments the stored position before the modulo. For example, position 2 in a
                // 3-track list becomes 3 and plays index 0, and enqueueAudioMixing then stores 0.
                playIndex = ++mMixingPosition % mMusicModels.size();
                break;
            case 1: // 随机播放
                playIndex = new Random().nextInt(mMusicModels.size());
                break;
            case 2:  // 单曲循环
                playIndex = mMixingPosition;
                break;
            default:
                break;
        }

        // Repeat-one can hold an index past the end if syncMusicList installed a shorter list;
        // that case falls back to index 0.
        if (playIndex >= mMusicModels.size()) {
            playIndex = 0;
        }
        // A negative index, possible only when a negative position was enqueued, plays nothing.
        if (playIndex >= 0 && playIndex < mMusicModels.size()) {
            enqueueAudioMixing(mMusicModels.get(playIndex), playIndex);
        }
    }

    /**
     * External audio is wanted while the plug is on or the user is muted. The source is configured
     * at most once per session, guarded by the -64 sentinel. This reads the engine field directly,
     * so callers check for an engine first.
     */
    private boolean pushExternalAudio() {
        boolean status = SocialBridge.getInstance().isAudioPlugOn() || mMuteState;
        if (status && mPushExternalAudioSetting == -64) {
            mPushExternalAudioSetting = mRtcEngine.setExternalAudioSource(true, 48000, 2);
            LogUtil.d1(TAG, "pushExternalAudio setExternalAudioSource = %d", mPushExternalAudioSetting);
        }
        return status;
    }

    public boolean isLiveState() {
        return mLiveState;
    }

    /**
     * Returns this so calls can be chained.
     */
    public RtcLiveManager setLiveState(boolean liveState) {
        mLiveState = liveState;
        return this;
    }

    /**
     * Tears down a leftover engine; when none exists, nothing is reset.
     */
    public void checkAgoraState() {
        if (mRtcEngine != null) {
            onDestroy();
        }
    }

    public int getMixingVolume() {
        return mMixingVolume;
    }

    /**
     * Posts to the main looper to reapply the stored mute state after an audio route change, which
     * rebuilds the mic and custom track choice.
     */
    public void onAudioRouteChanged() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> muteUserAudio(mMuteState));
    }

    private void initRtcError() {

    }
}
