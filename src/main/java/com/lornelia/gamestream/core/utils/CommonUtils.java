/*
 * Stateless static helpers for the UI code: density conversion, null-safe string and collection
 * checks, device and network queries, clipboard copy and time formatting. Each method reads only
 * its arguments, Android system services or build fields, and keeps nothing between calls.
 */
package com.lornelia.gamestream.core.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lornelia.gamestream.core.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * The int is widened to float, so both overloads round the same way.
     */
    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** A server message as shown to the user ("" for none). */
    public static String replaceSDKMsg(String msg) {
        return msg == null ? "" : msg.trim();
    }

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        // Null and "" are returned unchanged. Locale.ROOT keeps the upper-casing independent of
        // the device language.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 10 on, this returns true without checking WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDeviceModelName() {
        // Null build fields become "", so the concatenation below never contains "null".
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // "Google" with "Pixel 7" gives "Google Pixel 7"; a model that already starts with the
        // maker, ignoring case, is returned alone. An empty manufacturer always takes this branch.
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /** Acceleration pays on a metered (mobile) network, not on Wi-Fi or Ethernet. */
    public static boolean needAccelerate(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network, or a network that is not connected all give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** A duration in minutes as text, e.g. "1 h 30 min". */
    public static String getCustomTime(Context context, int minutes) {
        // 45 gives 0 h and 45 min, so the minutes-only string; 120 gives 2 h and 0 min, so hours
        // only; 90 gives 1 h and 30 min, so both. 0 uses the minutes-only string with 0.
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return context.getString(R.string.dl_time_minutes, rest);
        }
        if (rest == 0) {
            return context.getString(R.string.dl_time_hours, hours);
        }
        return context.getString(R.string.dl_time_hours_minutes, hours, rest);
    }

    public static void copyContentToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Nothing is copied when the clipboard service is unavailable.
            cm.setPrimaryClip(ClipData.newPlainText("content", content));
        }
    }

    public static boolean isNum(String text) {
        // The whole string must be an optional minus followed by digits: "12" and "-3" pass, "1.5"
        // and "+4" fail. Length is not limited, so a value too large for an int still passes.
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }

    /** Current time for file names, e.g. 20260518_152900. */
    public static String getDate() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        // Locale.US keeps the digits ASCII in file names.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
