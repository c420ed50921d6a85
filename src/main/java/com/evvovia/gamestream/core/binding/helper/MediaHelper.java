/*
 * Sets up local video decoding and display for a stream session and builds the StreamConfiguration
 * sent to the host. The constructor runs in a fixed order. First, preference setup forces
 * 1920x1080, picks the fps from a stored option and creates the MediaCodec decoder renderer. Next,
 * the view step may lower that fps to fit the display refresh rate. Last, the stream configuration
 * is built from those values. A crash count kept in the DecoderTombstone preferences is raised by
 * the decoder's crash callback and cleared on release when the session ended without a crash.
 */
package com.evvovia.gamestream.core.binding.helper;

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
import com.evvovia.base.io.data.SPController;
import com.evvovia.base.util.MResource;
import org.greenrobot.eventbus.EventBus;
import com.evvovia.games.binding.PlatformBinding;
import com.evvovia.games.binding.audio.AndroidAudioRenderer;
import com.evvovia.games.binding.video.CrashListener;
import com.evvovia.games.binding.video.MediaCodecDecoderRenderer;
import com.evvovia.games.binding.video.MediaCodecHelper;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.games.communication.dlstream.StreamConfiguration;
import com.evvovia.games.communication.dlstream.http.NvApp;
import com.evvovia.games.preferences.GLPreferences;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.evvovia.gamestream.core.task.AudioRecordTask;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.widget.streamview.StreamView;

public class MediaHelper {

    private final Activity mActivity;
    private final IGamesListener mListener;

    private PreferenceConfiguration mPrefConfig;
    private StreamConfiguration mStreamConfig;
    private MediaCodecDecoderRenderer mMCDecoderRender;
    /**
     * Holds CrashCount across sessions. Its value is handed to the decoder when it is created,
     * raised by one on each decoder crash and reset to zero by release.
     */
    private SharedPreferences mTombstonePrefs;
    private NvConnection mNvConn;

    private AudioRecordTask mAudioRecordTask;

    /**
     * Set by the crash callback so that release keeps the stored crash count instead of clearing
     * it.
     */
    private boolean mIsReportCrash;

    /**
     * Order matters here. initPefConfig creates mPrefConfig and the decoder that initView reads,
     * and initView may lower mPrefConfig.fps before initStreamConfig copies it into the refresh
     * rate.
     */
    public MediaHelper(Activity activity, IGamesListener listener, StreamView streamView, SurfaceHolder.Callback callback) {
        this.mActivity = activity;
        this.mListener = listener;

        GSLog.info("-MediaHelper-0-> ");
        initPefConfig();
        GSLog.info("-MediaHelper-1-> ");

        streamView.getHolder().addCallback(callback);
        GSLog.info("-MediaHelper-2-> ");
        initView();

        GSLog.info("-MediaHelper-3-> ");
        initStreamConfig();
        GSLog.info("-MediaHelper-4-> ");
    }

    /**
     * Overrides resolution and fps in both the local preference copy and the shared SPController
     * config, then creates the decoder renderer and requests a display mode. MediaCodecHelper has
     * to be initialized before the renderer is constructed.
     */
    private void initPefConfig() {
        GLPreferences glPrefs = GLPreferences.readPreferences(mActivity);

        // Initialize the MediaCodec helper before creating the decoder
        MediaCodecHelper.initialize(mActivity, glPrefs.glRenderer);

        mPrefConfig = PreferenceConfiguration.readPreferences(mActivity);
        
        // 固定使用 1080P 分辨率
        mPrefConfig.width = 1920;
        mPrefConfig.height = 1080;
        SPController.getInstance().config.width = 1920;
        SPController.getInstance().config.height = 1080;
        
        // 根据前端选择的fps档位设置帧率
        int[] fpsOptions = {30, 60, 90, 120};
        int fpsOption = SPController.getInstance().getIntValue("glt_key_fps_option", 1);
        // The stored option is an index into fpsOptions, clamped at the top. Option 1, the
        // default, gives 60 fps; option 3 gives 120; a larger option such as 7 is treated as 3 and
        // also gives 120.
        int fpsIndex = Math.min(fpsOption, fpsOptions.length - 1);
        mPrefConfig.fps = fpsOptions[fpsIndex];
        SPController.getInstance().config.fps = fpsOptions[fpsIndex];
        
        GSLog.info("[glt-MediaHelper] 分辨率固定=1920x1080 | fps设置=" + fpsOption + " -> " + mPrefConfig.fps + "fps");
        mTombstonePrefs = mActivity.getSharedPreferences("DecoderTombstone", Context.MODE_PRIVATE);

        ConnectivityManager cm =
                (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as an unmetered network.
        boolean meteredData = cm != null && cm.isActiveNetworkMetered();

        // The stored crash count is passed in at construction, so the renderer sees crashes from
        // earlier sessions. The latency and pfs callbacks are left empty.
        mMCDecoderRender = new MediaCodecDecoderRenderer(
                mPrefConfig,
                new CrashListener() {
                    @Override
                    public void notifyCrash(Exception e) {
                        // commit writes synchronously, so the raised count is stored before the
                        // leave event is posted. The listener may be null at this point, hence the
                        // check.
                        mTombstonePrefs.edit()
                                .putInt("CrashCount", mTombstonePrefs.getInt("CrashCount", 0) + 1)
                                .commit();
                        mIsReportCrash = true;
                        if (mListener != null) {
                            mListener.showToast(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_device_proces_data_slow_tip")));
                        }
                        EventBus.getDefault().post(new LeaveDesktopEvent(true));
                    }

                    @Override
                    public void notifyAverageLatency(int averageLatency) {
                    }

                    @Override
                    public void notifyPfs(int pfsValue) {
                    }
                },
                mTombstonePrefs.getInt("CrashCount", 0),
                meteredData,
                false,
                glPrefs.glRenderer);

        // 强制 H.265 时提示设备不支持
        if (mPrefConfig.videoFormat == -1
                && !mMCDecoderRender.isHevcSupported()) {
            if (mListener != null) {
                mListener.showToast(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "dl_force_use_h265_error")));
            }
        }

        mMCDecoderRender.isAvcSupported();

        // Called here for its side effect of setting the preferred mode or rate on the window.
        // initView calls it again to obtain the chosen rate.
        prepareDisplayForRendering();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mActivity.getWindow().setSustainedPerformanceMode(true);
        }
    }

    /**
     * Takes resolution from the shared config (1920x1080) and the refresh rate from
     * mPrefConfig.fps after any lowering in initView. Bitrate is multiplied by 1000. Adaptive
     * resolution is enabled only when bit 0 of the decoder capabilities is set, and 5.1 audio only
     * when enable51Surround is on.
     */
    private void initStreamConfig() {
        boolean useFixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false) && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        if (useFixedIp) {
            mStreamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(mPrefConfig.fps)
                    .setApp(new NvApp(mActivity.getResources().getString(MResource.getStringId(mActivity, "dl_lib_name")),123465))
                    .setBitrate(mPrefConfig.bitrate * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((mMCDecoderRender.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setRemote(1)
                    .setHevcSupported(mMCDecoderRender.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        } else {
            mStreamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(mPrefConfig.fps)
                    .setApp(new NvApp(mActivity.getResources().getString(MResource.getStringId(mActivity, "dl_lib_name")),123465))
                    .setBitrate(mPrefConfig.bitrate * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((mMCDecoderRender.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setRemote(1)
                    .setHevcSupported(mMCDecoderRender.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        }
    }

    /**
     * Reconciles the target fps with the display refresh rate, then reports resolution and HEVC
     * support to the listener, which must be non-null here.
     */
    private void initView() {
        GSLog.info("----fps----> " + mPrefConfig.fps);
        GSLog.info(" -----decoderRenderer.isHevcSupported()----> " + mMCDecoderRender.isHevcSupported());
        GSLog.info("-----prefConfig.bitrate---->" + mPrefConfig.bitrate);
        float displayRefreshRate = prepareDisplayForRendering();
        GSLog.info("Display refresh rate: " + displayRefreshRate);

        int roundedRefreshRate = Math.round(displayRefreshRate);
        // 目标帧率不低于屏幕刷新率时，启用丢帧渲染或将帧率调到刷新率以下
        if (!mPrefConfig.disableFrameDrop || mPrefConfig.unlockFps) {
            if (mPrefConfig.fps >= roundedRefreshRate) {
                if (mPrefConfig.unlockFps) {
                    // 解锁帧率时使用丢帧渲染
                    mMCDecoderRender.enableLegacyFrameDropRendering();
                    GSLog.info("Using drop mode for FPS > Hz");
                } else if (roundedRefreshRate < 49) {
                    mMCDecoderRender.enableLegacyFrameDropRendering();
                    GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
                } else if (roundedRefreshRate == 50 && mMCDecoderRender.is49FpsBlacklisted()) {
                    mMCDecoderRender.enableLegacyFrameDropRendering();
                } else {
                    mPrefConfig.fps = roundedRefreshRate - 1;
                    GSLog.info("Adjusting FPS target for screen to " + mPrefConfig.fps);
                }
            }
        }

        mListener.refreshResolution(mPrefConfig.width + "*" + mPrefConfig.height);
        // Logs the shared config fps, which the adjustment above leaves unchanged.
        GSLog.info("----fps----> " + SPController.getInstance().config.fps);
        mListener.setSupportHevc(mMCDecoderRender.isHevcSupported());
    }

    /**
     * On API 23+ it picks a display mode, and on API 21-22 a refresh rate, and requests it for the
     * window. It returns the chosen rate, or the current rate on older devices.
     */
    private float prepareDisplayForRendering() {
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = mActivity.getWindow().getAttributes();
        float displayRefreshRate;

        // On M, we can explicitly set the optimal display mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode bestMode = display.getMode();
            // Starting from the current mode, a candidate replaces the best one only if three
            // tests pass. Its refresh rate must be at least the best's and below 63 Hz. Its
            // physical size must be at least the best's, with width under 4096. Unless the stream
            // is 3840 or more wide, it must also match the current physical resolution. Example:
            // on a 60 Hz panel offering 60, 90 and 120 Hz modes, 90 and 120 fail the 63 Hz limit,
            // so 60 stays selected.
            for (Display.Mode candidate : display.getSupportedModes()) {
                GSLog.info("Examining display mode: " + candidate.getPhysicalWidth() + "x" + candidate.getPhysicalHeight() + "x" + candidate.getRefreshRate());

                // 刷新率不低于当前选择且低于 63Hz
                boolean isRefreshRateBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate() && candidate.getRefreshRate() < 63.0f;
                boolean isResolutionBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() && candidate.getPhysicalWidth() < 4096;
                // 非 4K 流只考虑与当前物理分辨率相同的模式
                boolean isNativeResolution = display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth()
                        && display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight();

                if ((mPrefConfig.width >= 3840 || isNativeResolution) && isRefreshRateBetter && isResolutionBetter) {
                    bestMode = candidate;
                }
            }

            GSLog.info("Selected display mode: " + bestMode.getPhysicalWidth() + "x" + bestMode.getPhysicalHeight() + "x" + bestMode.getRefreshRate());

            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            displayRefreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On L, we can at least tell the OS that we want a refresh rate
            displayRefreshRate = display.getRefreshRate();
            float bestRefreshRate = displayRefreshRate;
            float[] refreshRates = display.getSupportedRefreshRates();
            // Example with a current rate of 90 Hz, supported rates 60 and 90, and fps 60: the 90
            // candidate is skipped, and 60 replaces the starting 90 because the best is still at
            // or above 63, giving 60. Above 60 fps the limit is off and the highest supported rate
            // wins.
            for (float candidate : refreshRates) {
                GSLog.info("Examining refresh rate: " + candidate);
                // 帧率不超过 60 时跳过 63Hz 及以上的刷新率
                if (mPrefConfig.fps <= 60 && candidate >= 63.0f) {
                    continue;
                }
                if (candidate > bestRefreshRate || (mPrefConfig.fps <= 60 && bestRefreshRate >= 63.0f)) {
                    bestRefreshRate = candidate;
                }
            }

            GSLog.info("Selected refresh rate: " + bestRefreshRate);

            windowLayoutParams.preferredRefreshRate = bestRefreshRate;
            displayRefreshRate = bestRefreshRate;
        } else {
            //旧设备别无选择，只能使用默认的刷新率。
            displayRefreshRate = display.getRefreshRate();
        }

        // The chosen mode or rate takes effect only once the edited attributes are set back on the
        // window.
        mActivity.getWindow().setAttributes(windowLayoutParams);

        // On API 19 to 22 the screen's height/width ratio is compared with the stream's (0.5625
        // for 1920x1080) within 0.001. The result is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            if (Math.abs(((double) screenSize.y / screenSize.x) - ((double) SPController.getInstance().config.height / SPController.getInstance().config.width)) < 0.001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }
        return displayRefreshRate;
    }

    public void setBitrate(int bitrate) {
        if (mStreamConfig != null) {
            mStreamConfig.setBitrate(bitrate);
        }
    }

    public StreamConfiguration getConfig() {
        return mStreamConfig;
    }

    public MediaCodecDecoderRenderer getVideoDecoder() {
        return mMCDecoderRender;
    }

    public int getHwLatency() {
        return mMCDecoderRender.getAverageDecoderLatency();
    }

    /**
     * With no connection set, setAudioTask does nothing and release skips its latency summary.
     */
    public void setConn(NvConnection conn) {
        this.mNvConn = conn;
    }

    /**
     * The task is created on the first start and reused afterwards. A stop request with no
     * existing task, or any request before setConn, does nothing.
     */
    public void setAudioTask(boolean start) {
        if ((start || mAudioRecordTask != null) && mNvConn != null) {
            if (mAudioRecordTask == null) {
                mAudioRecordTask = new AudioRecordTask(mActivity, mNvConn, mListener);
            }
            if (start) {
                mAudioRecordTask.startRecord();
            } else {
                mAudioRecordTask.stopRecord();
            }
        }
    }

    public AndroidAudioRenderer getAudioRenderer(final IGamesListener appView) {
        return PlatformBinding.getAudioRenderer(appView);
    }

    /**
     * The crash counter is reset only when this session had no crash and a nonzero count is
     * stored. A crash recorded during this session therefore stays for the next decoder
     * construction.
     */
    public void release() {
        if (!mIsReportCrash && mTombstonePrefs.getInt("CrashCount", 0) != 0) {
            // 本次未发生崩溃时清零崩溃计数
            mTombstonePrefs.edit()
                    .putInt("CrashCount", 0)
                    .putInt("LastNotifyCrashCount", 0)
                    .apply();
        }
        if (mAudioRecordTask != null) mAudioRecordTask.releaseEncoder();

        if (mNvConn != null) {
            int gameActiveVideoFormat = mMCDecoderRender.getActiveVideoFormat();
            int clientLatency = mMCDecoderRender.getAverageEndToEndLatency();
            int decLatency = mMCDecoderRender.getAverageDecoderLatency();
            StringBuilder builder = new StringBuilder();
            // When end-to-end latency is known, the decoder figure gets its own sub-label; when
            // only the decoder figure is positive, it is labeled as hardware latency. Example:
            // client 40 ms and decoder 8 ms give two lines, while client 0 and decoder 8 give one.
            if (clientLatency > 0) {
                builder.append(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_client_latency")))
                        .append(" ")
                        .append(clientLatency)
                        .append(" ms")
                        .append("\n");
                if (decLatency > 0) {
                    builder.append(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_client_latency_hw")))
                            .append(" ")
                            .append(decLatency)
                            .append(" ms")
                            .append("\n");
                }
            } else if (decLatency > 0) {
                builder.append(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_hardware_latency")))
                        .append(" ")
                        .append(decLatency)
                        .append(" ms")
                        .append("\n");
            }

            if (mNvConn.getAverageNetworkLatency() != 0) {
                builder.append(mActivity.getString(MResource.getStringId(AppInfo.getContext(), "dl_conn_network_latency")))
                        .append(" ")
                        .append(mNvConn.getAverageNetworkLatency())
                        .append(" ms")
                        .append("\n");
            }

            // The codec tag follows the latency lines for the active format values 512, 256 and 1.
            // Any other value adds no tag.
            if (gameActiveVideoFormat == 512) {
                builder.append(" [H.265 HDR]");
            } else if (gameActiveVideoFormat == 256) {
                builder.append(" [H.265]");
            } else if (gameActiveVideoFormat == 1) {
                builder.append(" [H.264]");
            }

            // The summary is toasted only in develop mode but logged whenever it is not empty.
            if (!TextUtils.isEmpty(builder.toString())) {
                if (AppInfo.isDevelopMode()) {
                    mListener.showToast(builder.toString());
                    GSLog.info("------> " + builder.toString());
                }
                GSLog.info("----disconnect---->" + builder.toString());
            }
        }
    }
}
