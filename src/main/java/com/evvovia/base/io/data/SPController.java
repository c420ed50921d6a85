/*
 * Stores app settings in a private SharedPreferences file through one shared instance, and builds
 * a GameConfiguration snapshot of the streaming options from those settings. init must run before
 * any typed getter or setter, because each one calls validInit and throws otherwise.
 * loadGameConfig creates config and fills resolution, fps, bitrate, codec choice and the input and
 * audio flags from stored keys. The setters for video format, quality and resolution persist the
 * user's choice and then update the matching config fields, so they need loadGameConfig to have
 * run first. The nested id class holds the key strings, and the quality constants map between
 * quality flags and bitrates.
 */
package com.evvovia.base.io.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.gamestream.core.bean.INoProguard;
import com.evvovia.gamestream.core.utils.GSLog;

public class SPController implements INoProguard {
    /**
     * Set only by init; validInit checks it so that access before init fails with
     * IllegalStateException rather than a NullPointerException on sp.
     */
    private boolean isInited = false;
    private SharedPreferences sp;
    /**
     * One editor is created in init and reused by every setter, and each setter commits
     * synchronously right after its put.
     */
    private SharedPreferences.Editor editor;
    /**
     * Null until loadGameConfig runs; setVideoFormat, setQuality and setResolutionAndFps write
     * into it without a null check.
     */
    public GameConfiguration config;

    public static final int DEFAULT_MOUSE_SPEED_INDEX = 5;
    private static final int DEFAULT_BITRATE = 4000;
    private static final String DEFAULT_VIDEO_FORMAT = "auto";
    private static final int DEFAULT_DEADZONE = 10;
    private final static String DEFAULT_LANGUAGE = "default";
    private static final boolean DEFAULT_DISABLE_TOASTS = false;
    private static final boolean DEFAULT_ENABEL_51_SURROUND = false;
    private static final boolean DEFAULT_ENABLE_BATTERY_SAVER_MODE = true;
    private static final boolean DEFAULT_ENABLE_USB_DRIVER = true;
    private static final boolean DEFAULT_SOPS = true;
    private static final boolean DEFAULT_STRETCH = false;
    private static final boolean DEFAULT_HOST_AUDIO = false;
    private static final boolean DEFAULT_LIST_MODE = false;
    private static final boolean DEFAULT_ONSCREEN_CONTROLLER = false;
    private static final boolean DEFAULT_MULTI_CONTROLLER = true;
    private static final boolean DEFAULT_USB_DRIVER = true;
    private static final String DEFAULT_RES_FPS = "720p60";
    /**
     * Codec choice values returned by getVideoFormat: "auto" gives 0, "forceh265" gives -1 and
     * "neverh265" gives 1.
     */
    public static final int FORCE_H265_0FF = 1;
    public static final int FORCE_H265_ON = -1;
    public static final int AUTOSELCET_H265 = 0;
    /**
     * Default bitrate for each resolution and frame-rate string, looked up by
     * getDefaultBitrate(String) when no bitrate has been stored.
     */
    private static final int BITRATE_DEFAULT_720_30 = 4000;
    private static final int BITRATE_DEFAULT_720_60 = 4000;
    private static final int BITRATE_DEFAULT_1080_30 = 6000;
    private static final int BITRATE_DEFAULT_1080_60 = 6000;
    private static final int BITRATE_DEFAULT_1440_30 = 8000;
    private static final int BITRATE_DEFAULT_1440_60 = 8000;
    private static final int BITRATE_DEFAULT_4K_30 = 8000;
    private static final int BITRATE_DEFAULT_4K_60 = 8000;

    /**
     * Quality flags 0 to 3 pair with the bitrates 2000, 4000, 6000 and 8000; setQuality maps a
     * flag to its bitrate, and getBitrateGrade maps a bitrate back to its flag.
     */
    public static final int QUAILTIY_FLAG_LOW = 0;
    public static final int QUAILTIY_LOW_BITRATE = 2000; // 低画质
    public static final int QUALITTY_FLAG_NORMAL = 1;
    public static final int QUALITY_NORMAL_BITRATE = 4000;
    public static final int QUALITY_FLAG_HIGH = 2;
    public static final int QUALITY_HIGHT_BITRATE = 6000; // 高画质
    public static final int QUALITY_FLAG_ULTRA_CLEAR = 3;
    public static final int QUALITY_ULTRA_CLAER_BITRATE = 8000; // 超清
    public static final int QUALITY_FLAG_AUTO = 4; // 自动画质

    /**
     * Counts the flags 0 to 4, including the auto flag.
     */
    public static final int QUALITY_TOTAL_GEAR = 5; // 画质档位总数

    public static SPController getInstance() {
        // The holder class is initialized only when getInstance is first called, and the JVM runs
        // that initialization once, so one instance is created without locking.
        return SPControllerHoder.INSTANCE;
    }

    public void init(Context context) {
        // The preferences file name is the package name with "local" appended, so it is separate
        // from other preference files of the same app.
        String identify = context.getPackageName() + "local";
        sp = context.getSharedPreferences(identify, Context.MODE_PRIVATE);
        editor = sp.edit();
        isInited = true;
    }

    public void validInit() {
        if (!isInited) {
            throw new IllegalStateException("Please initiallize SPController");
        }
    }

    public String getString(String key, String defaultValue) {
        validInit();
        return sp.getString(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defVal) {
        validInit();
        return sp.getBoolean(key, defVal);
    }

    public int getIntValue(String key, int defVal) {
        validInit();
        return sp.getInt(key, defVal);
    }

    public long getLongValue(String key, long defVal) {
        validInit();
        return sp.getLong(key, defVal);
    }

    public float getFloatValue(String key, float defVal) {
        validInit();
        return sp.getFloat(key, defVal);
    }

    /**
     * TextUtils.isEmpty is true for both null and empty keys, so such keys return false and
     * nothing is written; otherwise the result is that of commit.
     */
    public boolean setStringValue(String key, String value) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean setBooleanValue(String key, boolean value) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean setIntValue(String key, int value) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean setLongValue(String key, long value) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean setFloatVaule(String key, float value) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.putFloat(key, value);
        return editor.commit();
    }

    public boolean removeValue(String key) {
        validInit();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        editor.remove(key);
        return editor.commit();
    }

    /**
     * The result of commit is ignored here, unlike in the single-key setters.
     */
    public void clear() {
        validInit();
        editor.clear();
        editor.commit();
    }

    /**
     * config must be created before getResolutionAndFps, because that method writes width, height
     * and fps straight into it. In auto mode the bitrate comes from getAutoQualityBitrate instead
     * of the stored value. usbDriver and enableUsbDriver are read from the same key with the same
     * default, so they always hold equal values after loading.
     */
    public void loadGameConfig() {
        config = new GameConfiguration();
        getResolutionAndFps();
        config.bitrate = isAutoBitrate() ? getAutoQualityBitrate() : getBitrate();
        config.videoFormat = getVideoFormat();
        config.deadzonePercentage = getIntValue(id.KEY_SEEKBAR_DEADZONE, DEFAULT_DEADZONE);
        config.language = getString(id.KEY_LIST_LANGUAGE, DEFAULT_LANGUAGE);
        config.disableWarnings = getBooleanValue(id.KEY_CHECKBOX_DISABLE_WARNINGS, DEFAULT_DISABLE_TOASTS);
        config.enableSops = getBooleanValue(id.KEY_ENABLE_SOPS, DEFAULT_SOPS);
        config.stretchVideo = getBooleanValue(id.KEY_ENABEL_STRETCH_VIDEO, DEFAULT_STRETCH);
        config.playHostAudio = getBooleanValue(id.KEY_CHECKBOX_HOST_AUDIO, DEFAULT_HOST_AUDIO);
        config.listMode = getBooleanValue(id.KEY_LIST_MODE, DEFAULT_LIST_MODE);
        config.multiController = getBooleanValue(id.KEY_ENABLE_MULTI_CONTROLLER, DEFAULT_MULTI_CONTROLLER);
        config.enable51Surround = getBooleanValue(id.KEY_ENABEL_51_SURROUND, DEFAULT_ENABEL_51_SURROUND);
        config.usbDriver = getBooleanValue(id.KEY_ENABLE_USB_DRIVER, DEFAULT_USB_DRIVER);
        config.onscreenController = getBooleanValue(id.KEY_ENABLE_ONSCREEN_CONTROLLER, DEFAULT_ONSCREEN_CONTROLLER);
        config.enableBatterySaverMode = getBooleanValue(id.KEY_ENABLE_BATTEERY_SAVER_MODE, DEFAULT_ENABLE_BATTERY_SAVER_MODE);
        config.enableUsbDriver = getBooleanValue(id.KEY_ENABLE_USB_DRIVER, DEFAULT_ENABLE_USB_DRIVER);
        config.mouseSpeed = getMouseSpeed();
    }

    /**
     * Turns the stored index into a speed multiplier around index 5, which gives 1.0, using a step
     * of 0.1 up to index 3, 0.2 up to 6 and 0.4 above. For example, index 0 gives 1.0 - 5*0.1 =
     * 0.5, index 6 gives 1.0 + 1*0.2 = 1.2, and index 7 gives 1.0 + 2*0.4 = 1.8.
     */
    public float getMouseSpeed() {
        float mouseSpeed = 1.0F;
        int mouseSpeedIndex = getIntValue(SPController.id.KEY_MOUSE_SPPED_INDEX, SPController.DEFAULT_MOUSE_SPEED_INDEX);
        float step = 0.1F;
        if (mouseSpeedIndex <= 3) {
            step = 0.1F;
            mouseSpeed += (mouseSpeedIndex - 5) * step;
        } else if (mouseSpeedIndex <= 6) {
            step = 0.2F;
            mouseSpeed += (mouseSpeedIndex - 5) * step;
        } else {
            step = 0.4F;
            mouseSpeed += (mouseSpeedIndex - 5) * step;
        }
        return mouseSpeed;
    }

    /**
     * Saves the index, then refreshes the cached multiplier only if a configuration has already
     * been loaded.
     */
    public void setMouseSpeed(int index) {
        setIntValue(SPController.id.KEY_MOUSE_SPPED_INDEX, index);
        if (config != null) {
            config.mouseSpeed = getMouseSpeed();
        }
    }

    public void setGyroscopeSensitivity(int index) {
        setIntValue(id.KEY_GYROSCOPE_SENSITIVITY, index);
    }
    public int getGyroscopeSensitivity() {
        // Returns the stored index plus one, so the default index 5 reads as 6.
        return getIntValue(id.KEY_GYROSCOPE_SENSITIVITY, 5) + 1;
    }

    /**
     * Matches the exact strings that setResolutionAndFps stores, comparing the 4K cases without
     * regard to case; any string that matches none of them gets the 720p30 default of 4000.
     */
    private int getDefaultBitrate(String resFps) {
        if ("720p30".equals(resFps)) {
            return BITRATE_DEFAULT_720_30;
        } else if ("720p60".equals(resFps)) {
            return BITRATE_DEFAULT_720_60;
        } else if ("1080p30".equals(resFps)) {
            return BITRATE_DEFAULT_1080_30;
        } else if ("1080p60".equals(resFps)) {
            return BITRATE_DEFAULT_1080_60;
        } else if ("1440p30".equals(resFps)) {
            return BITRATE_DEFAULT_1440_30;
        } else if ("1440p60".equals(resFps)) {
            return BITRATE_DEFAULT_1440_60;
        } else if ("4k30".equalsIgnoreCase(resFps)) {
            return BITRATE_DEFAULT_4K_30;
        } else if ("4k60".equalsIgnoreCase(resFps)) {
            return BITRATE_DEFAULT_4K_60;
        } else {
            return BITRATE_DEFAULT_720_30;
        }
    }

    /**
     * Returns false when the device reports the television feature, or, on API 22 and later, the
     * leanback feature. Otherwise it returns true only when smallestScreenWidthDp is below 500; a
     * 360dp screen gives true and a 600dp screen gives false.
     */
    public boolean getDefaultSmallMode(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            boolean hasTouchscreen = pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                hasTouchscreen = hasTouchscreen || pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
            }
            if (hasTouchscreen) {
                return false;
            }
        }
        Configuration config = context.getResources().getConfiguration();
        int screenSize = config.smallestScreenWidthDp;
        if (screenSize < 500) {
            return true;
        }
        return false;
    }

    public int getDefaultBitrate() {
        String resFps = getString(id.KEY_RES_FPS, DEFAULT_RES_FPS);
        return getDefaultBitrate(resFps);
    }

    /**
     * Reads a separate preferences file through AppInfo.getContext, so AppInfo.obtainAppInfo must
     * have run first. A false flag gives false. An expiry of 0 or less counts as no expiry and
     * gives true. Otherwise the result is true until the current time passes the stored expiry in
     * milliseconds.
     */
    public boolean isSubscribed() {
        Context context = AppInfo.getContext();
        SharedPreferences sp = context.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE);
        if (!sp.getBoolean("glt_key_is_subscribed", false)) {
            return false;
        }
        long expiryMs = sp.getLong("glt_key_sub_expiry_ms", 0);
        return expiryMs <= 0 || System.currentTimeMillis() <= expiryMs;
    }

    /**
     * In auto mode this returns QUAILTIY_FLAG_LOW without reading any stored value; otherwise it
     * returns the stored bitrate, or the default for the stored resolution when none is stored.
     */
    public int getBitrate() {
        if (isAutoBitrate()){
            return QUAILTIY_FLAG_LOW;
        }
        return getIntValue(id.KEY_RES_BITRATE_SEEKBAR, getDefaultBitrate());
    }

    /**
     * An unset key counts as auto, so a fresh install starts in auto quality.
     */
    public boolean isAutoBitrate() {
        // 自动画质，默认开启
        return getBooleanValue(id.KEY_IS_AUTO_QUALITY, true);
    }

    /**
     * Auto mode returns QUALITY_FLAG_AUTO. Otherwise the stored bitrate must equal one of the four
     * quality bitrates exactly, and any other value falls back to the normal flag; a stored 6000
     * gives QUALITY_FLAG_HIGH, and a stored 5000 gives QUALITTY_FLAG_NORMAL.
     */
    public int getBitrateGrade() {
        if (isAutoBitrate()){
            return QUALITY_FLAG_AUTO;
        }
        int setBitrate = getBitrate();
        if (setBitrate == QUAILTIY_LOW_BITRATE) {
            return QUAILTIY_FLAG_LOW;
        } else if (setBitrate == QUALITY_NORMAL_BITRATE) {
            return QUALITTY_FLAG_NORMAL;
        } else if (setBitrate == QUALITY_HIGHT_BITRATE) {
            return QUALITY_FLAG_HIGH;
        } else if (setBitrate == QUALITY_ULTRA_CLAER_BITRATE) {
            return QUALITY_FLAG_ULTRA_CLEAR;
        }
        return QUALITTY_FLAG_NORMAL;
    }

    public String getBitrateGradeStrTip(Context ctx, int bitrate) {
        GSLog.info("----getBitrateGradeStrTip---> " + isAutoBitrate() + " , setBitrate = " + bitrate);
        // Integer division by 1000, so 4500 becomes 4.
        bitrate = bitrate / 1000;
        String quality;
        if (isAutoBitrate()) {
            int recommendedBitrate = getAutoQualityBitrate();
            GSLog.info("----getBitrateGradeStrTip---> " + isAutoBitrate() + " , getAutoQualityBitrate = " + getAutoQualityBitrate());
            // If the scaled bitrate equals the recommended value, the auto-quality tip is shown.
            // Otherwise a turn-down format string is used when the recommended value is higher and
            // a turn-up string when it is lower, the quality label is inserted into it, and the
            // scaled bitrate is saved under KEY_AUTO_QUALITY_BITRATE.
            if (recommendedBitrate == bitrate) {
                quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_auto_quality"));
            } else {
                String setStr = recommendedBitrate > bitrate ? ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_auto_turn_down_quality")) : ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_auto_turn_up_quality"));
                quality = getQualityStr(ctx, bitrate);
                quality = String.format(setStr, quality);
                setIntValue(id.KEY_AUTO_QUALITY_BITRATE, bitrate);
            }
        } else {
            // In manual mode the label comes from the stored bitrate, and the bitrate argument is
            // not used.
            quality = getQualityStr(ctx, getBitrate());
        }

        return quality;
    }

    /**
     * Picks the label for an exact match with one of the four quality bitrates; any other value
     * gets the normal-quality label.
     */
    private String getQualityStr(Context ctx, int bitrate) {
        String quality;
        if (bitrate == QUAILTIY_LOW_BITRATE) {
            quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_low_quality"));
        } else if (bitrate == QUALITY_NORMAL_BITRATE) {
            quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_normol_quality"));
        } else if (bitrate == QUALITY_HIGHT_BITRATE) {
            quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_hight_quality"));
        } else if (bitrate == QUALITY_ULTRA_CLAER_BITRATE) {
            quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_ultra_clear_quality"));
        } else {
            quality = ctx.getResources().getString(MResource.getStringId(AppInfo.getContext(), "dl_tip_normol_quality"));
        }
        return quality;
    }

    /**
     * An unknown stored string is treated like "auto" and gives 0.
     */
    public int getVideoFormat() {
        int videoFormat;
        String video_format = getString(id.KEY_VIDEO_FORMAT, DEFAULT_VIDEO_FORMAT);
        if ("auto".equals(video_format)) {
            videoFormat = 0;
        } else if ("forceh265".equals(video_format)) {
            videoFormat = -1;
        } else if ("neverh265".equals(video_format)) {
            videoFormat = 1;
        } else {
            videoFormat = 0;
        }
        return videoFormat;
    }

    /**
     * Writes into config, so loadGameConfig must have created it. An unknown string gives 1280x720
     * at 60 fps, which matches the default "720p60".
     */
    public void getResolutionAndFps() {
        String resAndFps = getString(id.KEY_RES_FPS, DEFAULT_RES_FPS);
        if ("720p30".equals(resAndFps)) {
            config.width = 1280;
            config.height = 720;
            config.fps = 30;
        } else if ("720p60".equals(resAndFps)) {
            config.width = 1280;
            config.height = 720;
            config.fps = 60;
        } else if ("1080p30".equals(resAndFps)) {
            config.width = 1920;
            config.height = 1080;
            config.fps = 30;
        } else if ("1080p60".equals(resAndFps)) {
            config.width = 1920;
            config.height = 1080;
            config.fps = 60;
        } else if ("1440p30".equals(resAndFps)) {
            config.width = 2560;
            config.height = 1440;
            config.fps = 30;
        } else if ("1440p60".equals(resAndFps)) {
            config.width = 2560;
            config.height = 1440;
            config.fps = 60;
        } else if ("4K30".equals(resAndFps)) {
            config.width = 3840;
            config.height = 2160;
            config.fps = 30;
        } else if ("4K60".equals(resAndFps)) {
            config.width = 3840;
            config.height = 2160;
            config.fps = 60;
        } else {
            config.width = 1280;
            config.height = 720;
            config.fps = 60;
        }
    }

    /**
     * Returns the index that setVideoFormat accepts for the stored format, so a read followed by a
     * save keeps the same value; unknown values give 0.
     */
    public int getVideoFormatPosition() {
        int videoPosition;
        String video_format = getString(id.KEY_VIDEO_FORMAT, DEFAULT_VIDEO_FORMAT);
        if ("auto".equals(video_format)) {
            videoPosition = 0;
        } else if ("forceh265".equals(video_format)) {
            videoPosition = 1;
        } else if ("neverh265".equals(video_format)) {
            videoPosition = 2;
        } else {
            videoPosition = 0;
        }
        return videoPosition;
    }

    /**
     * Returns the index that setResolutionAndFps accepts. For the 4K cases and for unknown values
     * it also writes width, height and fps into config, so config must not be null in those cases.
     */
    public int getResolutionAndFpsPosition() {
        int resAndFpsPosition = 0;
        String resAndFps = getString(id.KEY_RES_FPS, DEFAULT_RES_FPS);
        if ("720p30".equals(resAndFps)) {
            resAndFpsPosition = 0;
        } else if ("720p60".equals(resAndFps)) {
            resAndFpsPosition = 1;
        } else if ("1080p30".equals(resAndFps)) {
            resAndFpsPosition = 2;
        } else if ("1080p60".equals(resAndFps)) {
            resAndFpsPosition = 3;
        } else if ("1440p30".equals(resAndFps)) {
            resAndFpsPosition = 4;
        } else if ("1440p60".equals(resAndFps)) {
            resAndFpsPosition = 5;
        } else if ("4K30".equals(resAndFps)) {
            resAndFpsPosition = 6;
            config.width = 3840;
            config.height = 2160;
            config.fps = 30;
        } else if ("4K60".equals(resAndFps)) {
            resAndFpsPosition = 7;
            config.width = 3840;
            config.height = 2160;
            config.fps = 60;
        } else {
            resAndFpsPosition = 0;
            config.width = 1280;
            config.height = 720;
            config.fps = 60;
        }
        return resAndFpsPosition;
    }

    /**
     * An index outside 0 to 2 stores a string that matches none of the known names, so
     * getVideoFormat later treats it as 0. The config update needs loadGameConfig to have run
     * first.
     */
    public void setVideoFormat(int videoFormatSelectedId) {
        String video_format = "";
        switch (videoFormatSelectedId) {
            case 0 :
                video_format = "auto";
                break;
            case 1 :
                video_format = "forceh265";
                break;
            case 2 :
                video_format = "neverh265";
                break;
            default :
                break;
        }
        SPController.getInstance().setStringValue(id.KEY_VIDEO_FORMAT, video_format);
        config.videoFormat = getVideoFormat();
    }

    public void setQuality(int qualityIndex) {
        // Starts at the normal bitrate, so an unknown flag, including QUALITY_FLAG_AUTO, stores
        // 4000.
        int bitrate = QUALITY_NORMAL_BITRATE;
        if (qualityIndex == QUAILTIY_FLAG_LOW) {
            bitrate = QUAILTIY_LOW_BITRATE;
        } else if (qualityIndex == QUALITTY_FLAG_NORMAL) {
            bitrate = QUALITY_NORMAL_BITRATE;
        } else if (qualityIndex == QUALITY_FLAG_HIGH) {
            bitrate = QUALITY_HIGHT_BITRATE;
        } else if (qualityIndex == QUALITY_FLAG_ULTRA_CLEAR) {
            bitrate = QUALITY_ULTRA_CLAER_BITRATE;
        }
        SPController.getInstance().setIntValue(id.KEY_RES_BITRATE_SEEKBAR, bitrate);
        // The stored bitrate is used only when auto quality is off; in auto mode config gets the
        // auto value instead.
        config.bitrate = isAutoBitrate() ? getAutoQualityBitrate() : getBitrate();
    }

    /**
     * Indices 0 to 7 match the positions from getResolutionAndFpsPosition. Any other index stores
     * a string that matches none of the known ones, so the following getResolutionAndFps falls
     * back to 1280x720 at 60 fps.
     */
    public void setResolutionAndFps(int resolutionAndFpsId) {
        String resolutionAndFps = "";
        switch (resolutionAndFpsId) {
            case 0 :
                resolutionAndFps = "720p30";
                break;
            case 1 :
                resolutionAndFps = "720p60";
                break;
            case 2 :
                resolutionAndFps = "1080p30";
                break;
            case 3 :
                resolutionAndFps = "1080p60";
                break;
            case 4 :
                resolutionAndFps = "1440p30";
                break;
            case 5 :
                resolutionAndFps = "1440p60";
                break;
            case 6 :
                resolutionAndFps = "4K30";
                break;
            case 7 :
                resolutionAndFps = "4K60";
                break;
            default :
                break;
        }
        SPController.getInstance().setStringValue(id.KEY_RES_FPS, resolutionAndFps);
        getResolutionAndFps();
    }

    /**
     * The auto-quality value is the constant QUAILTIY_FLAG_LOW; loadGameConfig, setQuality and
     * getBitrateGradeStrTip all compare against it or store it.
     */
    private int getAutoQualityBitrate() {
        return QUAILTIY_FLAG_LOW;
    }

    private static final class SPControllerHoder {
        private static final SPController INSTANCE = new SPController();
    }

    /**
     * Key names under which the settings are stored in the preferences file that init opens.
     */
    public static class id implements INoProguard {
        public static final String KEY_RES_FPS = "key_res_fps";
        public static final String KEY_VIDEO_FORMAT = "video_format";
        public static final String KEY_RES_BITRATE_SEEKBAR = "key_res_bitrate_seekbar";
        public static final String KEY_IS_AUTO_QUALITY = "key_is_auto_quality";
        public static final String KEY_AUTO_QUALITY_BITRATE = "key_auto_quality_bitrate";

        // 是否已经显示授录音权限
        public static final String KEY_AUDIO_PERMISSION_TIPS_SHOW = "key_audio_permission_tips_show";

        // 鼠标模式
        public static final String KEY_MOUSE_MODE = "key_mouse_mode";
        public final static String KEY_SEEKBAR_DEADZONE = "key_seekbar_deadzone";
        public final static String KEY_LIST_LANGUAGE = "key_list_language";
        public final static String KEY_CHECKBOX_DISABLE_WARNINGS = "key_checkbox_disable_warnings";
        public final static String KEY_ENABLE_SOPS = "key_enable_sops";
        public final static String KEY_ENABEL_STRETCH_VIDEO = "key_enabel_stretch_video";
        public final static String KEY_CHECKBOX_HOST_AUDIO = "key_checkbox_host_audio";
        public final static String KEY_LIST_MODE = "key_list_mode";
        public final static String KEY_ENABEL_51_SURROUND = "key_enabel_51_surround";
        public final static String KEY_ENABLE_MULTI_CONTROLLER = "key_multi_controller";
        public final static String KEY_ENABLE_USB_DRIVER = "key_enabele_usb_driver";
        public final static String KEY_ENABLE_BATTEERY_SAVER_MODE = "key_enable_battery_saver_mode";
        public final static String KEY_ENABLE_ONSCREEN_CONTROLLER = "key_enable_onscreen_controls";
        public static final String KEY_MOUSE_SPPED_INDEX = "key_mouse_speed_index";
        public final static String KEY_RELIABLE_MODE = "key_reliable_mode";
        // 延迟测试
        public final static String KEY_ENABLE_TEST_NETWORK_DELAY = "key_enable_test_network_delay";
        public static final String KEY_FRAME_SCALE = "key_frame_scale";
        public static final String KEY_USE_CLIPBOARD = "key_use_clipboard";
        public static final String KEY_WHETHER_THE_DEVICE_IS_ROOT = "key_whether_the_device_is_root";
        public static final String KEY_WORDKEYBOARD_GUIDE_COUNT = "key_wordkeyboard_guide_count";
        public final static String KEY_GACCOUNT_ASSISTANT_CLICK_TIME = "key_auto_gaccount_assistant_click_time";
        public final static String KEY_GYROSCOPE_MODE = "key_gyroscope_mode";
        public final static String KEY_GYROSCOPE_SENSITIVITY = "key_gyroscope_sensitivity";
        public final static String KEY_GYROSCOPE_DEFAULT_ANGLE = "key_gyroscope_default_angle";
    }

    /**
     * Snapshot of the streaming settings built by loadGameConfig and updated in place by the
     * setters of the outer class.
     */
    public static class GameConfiguration {
        public int videoFormat;
        public boolean smallIconMode;
        public boolean listMode;
        public int width;
        public int height;
        public int fps;
        public boolean playHostAudio;
        public int bitrate;
        public String language;
        public boolean disableWarnings;
        public boolean enableSops;
        public boolean stretchVideo;
        public int deadzonePercentage;
        public boolean multiController;
        public boolean enable51Surround;
        public boolean usbDriver;
        public boolean enableUsbDriver;
        public boolean onscreenController;
        public boolean enableBatterySaverMode;
        public float mouseSpeed;

        /**
         * Private, so only SPController can create instances, which it does in loadGameConfig.
         */
        private GameConfiguration() {
        }

    }
}
