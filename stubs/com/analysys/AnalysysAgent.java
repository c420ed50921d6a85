// Stand-in for Analysys analytics (not served): events go to the log instead of the analytics service.
package com.analysys;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AnalysysAgent {
    public static void track(Context context, String eventName, Map<String, ?> eventInfo) {
        Log.i("AnalysysAgent", eventName + " " + eventInfo);
    }
}
