/*
 * Reads the screen width and height in pixels from the system display metrics once, when the
 * singleton is created; they are not updated afterwards.
 */
package com.fenreren.cloud.core.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 全局的屏幕尺寸
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    public int srcWidth;
    public int srcHeight;

    private GlobalConfig() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        srcWidth = dm.widthPixels;
        srcHeight = dm.heightPixels;
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }
}
