package com.fenreren.cloud.util.addialog.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenhightPx;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenhightPx = dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
