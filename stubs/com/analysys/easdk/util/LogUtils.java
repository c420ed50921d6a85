// Stand-in for Analysys analytics (not served): its logger.
package com.analysys.easdk.util;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
