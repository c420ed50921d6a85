// Stand-in for Agora RTC rtc2 (not served with this API): an engine with no media path. It keeps the
// channel, role, mute, mixing and publish state and calls the handler back (on its own thread, as the SDK does).
package io.agora.rtc2;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceView;
import io.agora.rtc2.video.ScreenCaptureParameters;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * No audio or video is captured, sent or received: the setup methods below only return 0, and no
 * remote user ever appears, so onUserJoined and the remote audio and video callbacks are never
 * called by this stub.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor();
    private String channel;
    private int uid;
    private long joinedAt;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted, externalAudio;
    private int mixingState, mixingPlayoutVolume = 100, mixingPublishVolume = 100;
    private ScheduledFuture<?> mixingEnd, volumeTicks;
    private ChannelMediaOptions options;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("invalid app id");
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.events.shutdownNow();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(Runnable r) {
        if (handler != null && !events.isShutdown()) events.execute(r);
    }

    public int setLogLevel(int level) { return 0; }
    public int setLogFile(String path) { return 0; }
    public int setChannelProfile(int profile) { return 0; }
    public int setAudioProfile(int profile) { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int enableVideo() { return 0; }
    public int disableVideo() { return 0; }
    public int enableLocalVideo(boolean enabled) { return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }
    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) { return 0; }

    public synchronized int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        externalAudio = enabled;
        return 0;
    }

    public synchronized int pushExternalAudioFrame(byte[] data, long timestamp) {
        return externalAudio && channel != null ? 0 : -7;
    }

    /**
     * The token is never checked and nothing reaches a server, so any non-empty channel is joined
     * at once with elapsed 0; the SDK validates the token and can refuse the join.
     */
    public synchronized int joinChannel(String token, String channelId, String optionalInfo, int optionalUid) {
        if (channelId == null || channelId.isEmpty()) return -2;
        if (channel != null) return -17;
        channel = channelId;
        uid = optionalUid != 0 ? optionalUid : (int) (Math.random() * Integer.MAX_VALUE) + 1;
        joinedAt = System.currentTimeMillis();
        String ch = channel;
        int u = uid;
        post(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(ch, u, 0);
        });
        return 0;
    }

    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        this.options = options;
        if (options != null && options.clientRoleType != null) role = options.clientRoleType;
        return joinChannel(token, channelId, "", uid);
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        // Always 1 here, since nobody else can be in the channel; the SDK reports the channel's
        // real user count.
        stats.users = 1;
        channel = null;
        stopAudioMixing();
        post(() -> {
            handler.onLeaveChannel(stats);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    public synchronized int renewToken(String token) {
        return channel == null ? -7 : 0;
    }

    public synchronized int setClientRole(int newRole) {
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) post(() -> handler.onClientRoleChanged(old, newRole));
        return 0;
    }

    public synchronized int updateChannelMediaOptions(ChannelMediaOptions options) {
        this.options = options;
        if (options.clientRoleType != null) setClientRole(options.clientRoleType);
        return channel == null ? -7 : 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int startScreenCapture(Intent mediaProjectionPermissionResultData, ScreenCaptureParameters parameters) {
        post(() -> handler.onLocalVideoStateChanged(Constants.LOCAL_VIDEO_STREAM_STATE_CAPTURING, 0));
        return 0;
    }

    /** Reports the local speaker (uid 0, silent: nothing is captured here) every interval while broadcasting. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth) {
        if (volumeTicks != null) volumeTicks.cancel(false);
        volumeTicks = null;
        if (interval <= 0 || events.isShutdown()) return 0;
        volumeTicks = events.scheduleAtFixedRate(() -> {
            boolean speaking;
            synchronized (this) {
                speaking = channel != null && role == Constants.CLIENT_ROLE_BROADCASTER && !localAudioMuted;
            }
            IRtcEngineEventHandler.AudioVolumeInfo me = new IRtcEngineEventHandler.AudioVolumeInfo();
            handler.onAudioVolumeIndication(speaking ? new IRtcEngineEventHandler.AudioVolumeInfo[]{me}
                    : new IRtcEngineEventHandler.AudioVolumeInfo[0], 0);
        }, interval, interval, TimeUnit.MILLISECONDS);
        return 0;
    }

    /** "Plays" the file for its length times cycle, then reports all loops completed. */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // loopback and replace are ignored, because nothing is mixed into any stream.
        stopMixingTimer();
        long duration = -1;
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(filePath);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            r.release();
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            duration = -1;
        }
        if (duration < 0) {
            mixingState = Constants.AUDIO_MIXING_STATE_FAILED;
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
            return 0;
        }
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER));
        if (duration > 0 && cycle > 0 && !events.isShutdown()) {
            mixingEnd = events.schedule(() -> {
                synchronized (this) {
                    mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
                    mixingEnd = null;
                }
                handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_ALL_LOOPS_COMPLETED,
                        Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
                handler.onAudioMixingFinished();
            }, duration * cycle, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    private void stopMixingTimer() {
        if (mixingEnd != null) mixingEnd.cancel(false);
        mixingEnd = null;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return -3;
        mixingState = Constants.AUDIO_MIXING_STATE_PAUSED;
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER));
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return -3;
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER));
        return 0;
    }

    public synchronized int stopAudioMixing() {
        stopMixingTimer();
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING || mixingState == Constants.AUDIO_MIXING_STATE_PAUSED) {
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER));
        }
        mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
        return 0;
    }

    public synchronized int adjustAudioMixingVolume(int volume) {
        mixingPlayoutVolume = mixingPublishVolume = volume;
        return 0;
    }

    public synchronized int adjustAudioMixingPublishVolume(int volume) {
        mixingPublishVolume = volume;
        return 0;
    }

    public synchronized int getAudioMixingPlayoutVolume() { return mixingPlayoutVolume; }
    public synchronized int getAudioMixingPublishVolume() { return mixingPublishVolume; }
}
