package com.lornelia.base.util;

import android.app.Activity;

public class ActivityUtil {

    /** Whether the activity is still there to show something (not finishing or destroyed). */
    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
