// Stand-in for ByteDance HumeSDK (not served): the channel written into the APK's signing block; none here.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
