/*
 * Prepares video decoding and stream settings for one session, and sums up latency when the
 * session ends. The constructor's order matters. initRenderer reads preferences, creates the
 * decoder and applies a display mode. The surface callback is added next. adjustFrameRate may
 * lower the target fps below the screen rate. buildStreamConfig then reads the decoder's
 * capabilities and, in one branch, that adjusted fps. A decoder crash counter kept in the
 * "DecoderTombstone" preferences is passed to each new decoder. release resets it after a
 * crash-free session. Audio recording and the latency summary need a connection from setConn
 * first.
 */
package com.lornelia.gamestream.core.binding.helper;

import lib.core.media.audio.AudioRendererFactory;
import lib.core.media.audio.render.AudioRenderer;
import com.evvovia.base.util.MResource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.data.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.evvovia.games.binding.video.CrashListener;
import com.lornelia.games.binding.video.MediaCodecDecoderRenderer;
import com.evvovia.games.binding.video.MediaCodecHelper;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.games.communication.dlstream.config.ConfigValue;
import com.evvovia.games.preferences.GLPreferences;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.lornelia.gamestream.core.task.AudioRecordTask;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

/**
 * @describe：Media相关处理，Audio和Video
 */
public class MediaHelper {

    /**
     * Created in initRenderer during construction; getHwLatency and release read it without a null
     * check.
     */
    private MediaCodecDecoderRenderer videoDecoder;
    /**
     * Private preferences holding CrashCount, which the crash listener increments and release
     * resets.
     */
    private SharedPreferences prefs;
    private PreferenceConfiguration prefConfig;
    private StreamConfiguration streamConfig;
    /**
     * Set by the decoder crash callback; while true, release leaves the stored crash count as it
     * is.
     */
    private boolean crashed;

    private final IGamesListener gamesListener;
    private final Activity activity;

    /**
     * Null until setConn; audio recording and the latency summary do nothing without it.
     */
    private NvConnection conn;
    /**
     * Created on the first setAudioTask(true) once a connection exists.
     */
    private AudioRecordTask audioTask;

    /**
     * Each call builds a new renderer through the factory, bound to the given callback.
     */
    public AudioRenderer getAudioRenderer(IGamesListener callback) {
        return AudioRendererFactory.create(callback);
    }

    public StreamConfiguration getConfig() {
        return streamConfig;
    }

    public int getHwLatency() {
        return videoDecoder.getAverageDecoderLatency();
    }

    public MediaCodecDecoderRenderer getVideoDecoder() {
        return videoDecoder;
    }

    /**
     * The steps run in this order because each later step uses the decoder or the fps value set by
     * the step before it.
     */
    public MediaHelper(Activity activity, IGamesListener gamesListener, StreamView surfaceView, SurfaceHolder.Callback callback) {
        this.activity = activity;
        this.gamesListener = gamesListener;
        GSLog.info("-MediaHelper-0-> ");
        initRenderer();
        GSLog.info("-MediaHelper-1-> ");
        // The surface callback is attached only after the decoder exists.
        surfaceView.getHolder().addCallback(callback);
        GSLog.info("-MediaHelper-2-> ");
        adjustFrameRate();
        GSLog.info("-MediaHelper-3-> ");
        buildStreamConfig();
        GSLog.info("-MediaHelper-4-> ");
    }

    // 视频渲染
    private void initRenderer() {
        // Read first because the GL renderer choice feeds both MediaCodecHelper.initialize and the
        // decoder.
        GLPreferences glPreferences = GLPreferences.readPreferences(activity);
        MediaCodecHelper.initialize(activity, glPreferences.glRenderer);

        prefConfig = PreferenceConfiguration.readPreferences(activity);
        prefs = activity.getSharedPreferences("DecoderTombstone", Context.MODE_PRIVATE);
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as unmetered when no ConnectivityManager is available.
        boolean meteredData = connMgr != null && connMgr.isActiveNetworkMetered();
        // The stored crash count is passed in, so the decoder can take earlier crashes into
        // account.
        videoDecoder = new MediaCodecDecoderRenderer(
                prefConfig,
                new CrashListener() {
                    @Override
                    public void notifyCrash(Exception e) {
                        // commit writes synchronously, so the raised count is stored before the
                        // session is left through LeaveDesktopEvent.
                        prefs.edit().putInt("CrashCount", prefs.getInt("CrashCount", 0) + 1).commit();
                        crashed = true;

                        if (gamesListener != null) {
                            gamesListener.showToast(activity.getString(MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_device_proces_data_slow_tip")));
                        }
                        EventBus.getDefault().post(new LeaveDesktopEvent(true));
                    }

                    @Override
                    public void notifyPfs(int pfs) {
                    }

                    @Override
                    public void notifyAverageLatency(int avgRenderingTime) {
                    }
                },
                prefs.getInt("CrashCount", 0),
                meteredData,
                false,
                glPreferences.glRenderer
        );

        // 强制使用H.265但解码器不支持时提示
        if (prefConfig.videoFormat == -1 && !videoDecoder.isHevcSupported()) {
            // Only a toast is shown; the decoder is still used, and the stream config later
            // reports its HEVC support as it is.
            if (gamesListener != null) {
                gamesListener.showToast(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_force_use_h265_error")));
            }
        }

        videoDecoder.isAvcSupported();

        // Applies the preferred display mode to the window early; adjustFrameRate calls it again
        // to obtain the rate.
        selectRefreshRate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sustained performance mode asks for steady clocks during the session; it exists only
            // from Android N on.
            activity.getWindow().setSustainedPerformanceMode(true);
        }
    }

    // 调整帧数
    private void adjustFrameRate() {
        GSLog.info("----fps----> " + prefConfig.fps);

        GSLog.info(" -----decoderRenderer.isHevcSupported()----> " + videoDecoder.isHevcSupported());
        GSLog.info("-----prefConfig.bitrate---->" + prefConfig.bitrate);

        // 得到显示器的刷新频率
        float maxSupportedFps = selectRefreshRate();
        GSLog.info("Display refresh rate: " + maxSupportedFps);

        // Align to an int to ensure equality is possible
        int roundedRefreshRate = Math.round(maxSupportedFps);

        // Frame-rate handling applies unless frame dropping is disabled without unlocked fps.
        if (!prefConfig.disableFrameDrop || prefConfig.unlockFps) {
            // When the target fps reaches the screen rate, legacy frame dropping is used if fps is
            // unlocked, if the rate is below 49, or if it is 50 and the decoder blacklists 49 fps.
            // Otherwise the target drops one below the rate, e.g. 60 fps on a 60 Hz screen becomes
            // 59.
            if (prefConfig.fps >= roundedRefreshRate) {
                if (prefConfig.unlockFps) {
                    videoDecoder.enableLegacyFrameDropRendering();
                    GSLog.info("Using drop mode for FPS > Hz");
                } else if (roundedRefreshRate < 49) {
                    videoDecoder.enableLegacyFrameDropRendering();
                    GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
                } else if (roundedRefreshRate == 50 && videoDecoder.is49FpsBlacklisted()) {
                    videoDecoder.enableLegacyFrameDropRendering();
                } else {
                    // 帧率目标降到刷新率之下
                    prefConfig.fps = roundedRefreshRate - 1;
                    GSLog.info("Adjusting FPS target for screen to " + prefConfig.fps);
                }
            }
        }

        // Reports the resolution as "width*height", e.g. "1920*1080". gamesListener must be
        // non-null here.
        gamesListener.refreshResolution(prefConfig.width + "*" + prefConfig.height);

        // Logs the shared config fps, which is a separate value from the prefConfig.fps adjusted
        // above.
        GSLog.info("----fps----> " + SPController.getInstance().config.fps);

        gamesListener.setSupportHevc(videoDecoder.isHevcSupported());
    }

    // 选择刷新率并应用到窗口参数
    private float selectRefreshRate() {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        float selectedRefreshRate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts from the current mode and keeps it unless a candidate is at least as fast,
            // stays below 63 Hz, is no smaller and is under 4096 wide.
            Display.Mode bestMode = display.getMode();

            for (Display.Mode candidate : display.getSupportedModes()) {
                // 刷新率不低于当前选择且低于63Hz
                boolean refreshRateValid = candidate.getRefreshRate() >= bestMode.getRefreshRate() &&
                        candidate.getRefreshRate() < 63;
                boolean resolutionValid = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() &&
                        candidate.getPhysicalWidth() < 4096; // Avoid exceeding the <= 4K mode

                GSLog.info("Examining display mode: " +
                        candidate.getPhysicalWidth() + "x" +
                        candidate.getPhysicalHeight() + "x" +
                        candidate.getRefreshRate());

                // Only select the display mode if it is the same resolution as the current mode
                // or a 4K stream was requested.
                boolean sameRes = candidate.getPhysicalWidth() == display.getMode().getPhysicalWidth() &&
                        candidate.getPhysicalHeight() == display.getMode().getPhysicalHeight();
                // Only same-resolution modes qualify unless the stream is 3840 wide or more. Since
                // each winner becomes the new baseline, the fastest qualifying rate below 63 Hz is
                // chosen. For example, a 60 Hz current mode with 90 and 120 Hz siblings stays at
                // 60.
                if ((prefConfig.width >= 3840 ||
                        sameRes) && refreshRateValid && resolutionValid) {
                    bestMode = candidate;
                }
            }

            GSLog.info("Selected display mode: " +
                    bestMode.getPhysicalWidth() + "x" +
                    bestMode.getPhysicalHeight() + "x" +
                    bestMode.getRefreshRate());

            selectedRefreshRate = bestMode.getRefreshRate();

            // The chosen mode takes effect when the window attributes are set below.
            params.preferredDisplayModeId = bestMode.getModeId();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Starts from the current rate; on this API only a refresh rate can be requested, not
            // a whole mode.
            selectedRefreshRate = display.getRefreshRate();

            // 得到显示器的刷新率
            for (float rate : display.getSupportedRefreshRates()) {
                GSLog.info("Examining refresh rate: " + rate);

                // 帧率不超过60时只选择低于63Hz的刷新率
                if ((prefConfig.fps > 60 || !(rate >= 63))
                        && (rate > selectedRefreshRate || (prefConfig.fps <= 60 && selectedRefreshRate >= 63))) {
                    selectedRefreshRate = rate;
                }
            }

            GSLog.info("Selected refresh rate: " + selectedRefreshRate);

            params.preferredRefreshRate = selectedRefreshRate;
        } else {
            // Before Lollipop the current rate is reported and no preference is set.
            selectedRefreshRate = display.getRefreshRate();
        }

        // Apply the display parameters
        activity.getWindow().setAttributes(params);

        // On KitKat through Lollipop MR1 this only logs when the screen and stream aspect ratios
        // are within 0.001 of each other; nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            // 宽高比相差很小时视为相同
            if (Math.abs((double) screenSize.y / screenSize.x - (double) SPController.getInstance().config.height / SPController.getInstance().config.width) < 0.001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }

        // Returns the chosen rate, not necessarily the rate the system ends up applying.
        return selectedRefreshRate;
    }


    /**
     * Call once at session end. It also reads videoDecoder, so the constructor must have finished.
     */
    public void release() {
        // 释放
        if (!crashed && prefs.getInt("CrashCount", 0) != 0) {
            prefs.edit()
                    .putInt("CrashCount", 0)
                    .putInt("LastNotifyCrashCount", 0)
                    .apply();
        }

        if (audioTask != null) {
            audioTask.releaseEncoder();
        }

        // The latency summary needs the connection for the network figure, so nothing is built
        // without one.
        if (conn != null) {
            int averageEndToEndLat = videoDecoder.getAverageEndToEndLatency();
            int averageDecoderLat = videoDecoder.getAverageDecoderLatency();
            int videoFormat = videoDecoder.getActiveVideoFormat();

            StringBuilder extremeLog = new StringBuilder();
            // With an end-to-end figure the decoder latency is an added line; without it the
            // decoder figure is shown alone under the hardware-latency label.
            if (averageEndToEndLat > 0) {
                extremeLog.append(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_client_latency")))
                        .append(" ")
                        .append(averageEndToEndLat)
                        .append(" ms").append("\n");
                if (averageDecoderLat > 0) {
                    extremeLog.append(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_client_latency_hw")))
                            .append(" ")
                            .append(averageDecoderLat)
                            .append(" ms").append("\n");
                }
            } else if (averageDecoderLat > 0) {
                extremeLog.append(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_hardware_latency")))
                        .append(" ")
                        .append(averageDecoderLat)
                        .append(" ms").append("\n");
            }

            // A network latency of 0 is treated as absent.
            if (conn.getAverageNetworkLatency() != 0) {
                extremeLog.append(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_network_latency"))).append(" ").append(conn.getAverageNetworkLatency()).append(" ms").append("\n");
            }

            // 512, 256 and 1 are tagged as H.265 HDR, H.265 and H.264; any other format code adds
            // no tag.
            if (videoFormat == 512) {
                extremeLog.append(" [H.265 HDR]");
            } else if (videoFormat == 256) {
                extremeLog.append(" [H.265]");
            } else if (videoFormat == 1) {
                extremeLog.append(" [H.264]");
            }

            // A non-empty summary is always logged, but shown as a toast only in develop mode.
            if (!TextUtils.isEmpty(extremeLog.toString())) {
                if (AppInfo.isDevelopMode()) {
                    gamesListener.showToast(extremeLog.toString());
                    GSLog.info("------> " + extremeLog.toString());
                }
                GSLog.info("----disconnect---->" + extremeLog.toString());
            }
        }
    }

    /**
     * true creates the task if needed and starts recording. false stops an existing task and is a
     * no-op if none was created. Without a connection, neither happens.
     */
    public void setAudioTask(boolean isStart) {
        if (isStart || audioTask != null) {
            if (conn != null) {
                if (audioTask == null) {
                    audioTask = new AudioRecordTask(activity, conn, gamesListener);
                }
                if (isStart) {
                    audioTask.startRecord();
                } else {
                    audioTask.stopRecord();
                }
            }
        }
    }

    /**
     * Changes the already-built configuration in place. The value is used as given, whereas
     * buildStreamConfig multiplies preference bitrates by 1000.
     */
    public void setBitrate(int bitrate) {
        if (streamConfig != null) {
            streamConfig.setBitrate(bitrate);
        }
    }

    /**
     * Must come before setAudioTask or release if recording and the latency summary are wanted.
     */
    public void setConn(NvConnection conn) {
        this.conn = conn;
    }

    private void buildStreamConfig() {
        // With a fixed IP enabled and non-empty, the refresh rate and bitrate come from
        // prefConfig, and the fps may already have been lowered by adjustFrameRate. Otherwise the
        // refresh rate is 50 and the bitrate comes from SPController. In both branches adaptive
        // resolution follows capability bit 0, and the packet size is 1308 unless packetMode is
        // -1, in which case it is 1040.
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)
                && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))) {
            streamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(prefConfig.fps)
                    .setApp(new ConfigValue(activity.getResources().getString(MResource.getStringId(activity, "dl_lib_name")), 123465))
                    .setBitrate(prefConfig.bitrate * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((videoDecoder.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.packetMode != -1 ? 1308 : 1040)
                    .setRemote((1)) // 设置远程参数
                    .setHevcSupported(videoDecoder.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.audioConfigEnabled ? 1 : 0).build();
        } else {
            streamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(50)
                    .setApp(new ConfigValue(AppInfo.getContext().getString(MResource.getStringId(activity, "dl_lib_name")), 123465))
                    .setBitrate(SPController.getInstance().getBitrate() * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((videoDecoder.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.packetMode != -1 ? 1308 : 1040)
                    .setRemote((1)) // 设置远程参数
                    .setHevcSupported(videoDecoder.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.audioConfigEnabled ? 1 : 0).build();
        }
    }

}
