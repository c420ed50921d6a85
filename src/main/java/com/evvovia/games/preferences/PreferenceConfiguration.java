package com.evvovia.games.preferences;

import android.content.Context;

import com.evvovia.base.io.data.SPController;

/**
 * The stream settings for one session, read from the stream module's preferences (SPController).
 */
public class PreferenceConfiguration {
    /** videoFormat values, as SPController.getVideoFormat gives them. */
    public static final int FORCE_H265_ON = -1;
    public static final int AUTOSELECT_H265 = 0;
    public static final int FORCE_H265_OFF = 1;

    public static final String BIND_ALL_USB_PREF_STRING = "checkbox_usb_bind_all";
    public static final String UNLOCK_FPS_STRING = "checkbox_unlock_fps";
    public static final String DISABLE_FRAME_DROP_PREF_STRING = "checkbox_disable_frame_drop";

    public int width, height, fps;
    public int bitrate;
    public int videoFormat;
    public boolean bindAllUsb;
    public boolean unlockFps;
    public boolean disableFrameDrop;

    public static PreferenceConfiguration readPreferences(Context context) {
        SPController sp = SPController.getInstance();
        sp.init(context.getApplicationContext());
        if (sp.config == null) {
            sp.loadGameConfig();
        }
        PreferenceConfiguration config = new PreferenceConfiguration();
        config.width = sp.config.width;
        config.height = sp.config.height;
        config.fps = sp.config.fps;
        config.bitrate = sp.config.bitrate;
        config.videoFormat = sp.config.videoFormat;
        config.bindAllUsb = sp.getBooleanValue(BIND_ALL_USB_PREF_STRING, false);
        config.unlockFps = sp.getBooleanValue(UNLOCK_FPS_STRING, false);
        config.disableFrameDrop = sp.getBooleanValue(DISABLE_FRAME_DROP_PREF_STRING, false);
        return config;
    }
}
