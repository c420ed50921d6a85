/*
 * Gathers the values that analytics events carry: an install id, first-launch flags, screen size,
 * network and carrier, and the logged-in user's fields. The id and the flags live in the same
 * private preferences file that InternalAgent owns. The user getters read back what
 * InternalAgent.saveLogin wrote, so they return empty text before a login or after clearLogin.
 * Identifiers the platform withholds come back as empty strings.
 */
package com.lornelia.magicmirror.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Device, network and user facts the agent's events carry. */
public class CommonUtils {
    /**
     * These keys sit next to InternalAgent's login keys, and clearLogin leaves them in place, so
     * they survive a logout.
     */
    private static final String KEY_CID = "cid";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_STARTED = "started";

    /** This install's client id: made once, then kept. */
    public static String getCId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = InternalAgent.prefs(context);
        String cid = prefs.getString(KEY_CID, null);
        if (TextUtils.isEmpty(cid)) {
            // A random UUID without its four dashes, which leaves 32 hex characters; it is created
            // on the first call and reused afterwards.
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        return cid;
    }

    /** Whether today is the day of the first launch. */
    public static boolean isFirstDay(Context context) {
        // Today's date in the device's default time zone; Locale.US fixes the form of the digits.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences prefs = InternalAgent.prefs(context);
        String first = prefs.getString(KEY_FIRST_DAY, null);
        // The first call ever records today and returns true; later calls return true only on that
        // same calendar date.
        if (first == null) {
            prefs.edit().putString(KEY_FIRST_DAY, today).apply();
            return true;
        }
        return first.equals(today);
    }

    /** True the first time it is asked after install, false afterwards. */
    public static boolean isFirstStart(Context context) {
        SharedPreferences prefs = InternalAgent.prefs(context);
        // apply updates the in-memory preferences at once, so a second call in the same process
        // already sees true and returns false.
        boolean started = prefs.getBoolean(KEY_STARTED, false);
        if (!started) {
            prefs.edit().putBoolean(KEY_STARTED, true).apply();
        }
        return !started;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVipGrade(Context context) {
        return InternalAgent.prefs(context).getString(InternalAgent.KEY_VIP_GRADE, "");
    }

    public static String getUserId(Context context) {
        return InternalAgent.prefs(context).getString(InternalAgent.KEY_USER_ID, "");
    }

    public static String getClientAccount(Context context) {
        return InternalAgent.prefs(context).getString(InternalAgent.KEY_ACCOUNT, "");
    }

    /** "WIFI", "WWAN" or "NONE". */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected network other than Wi-Fi, mobile or otherwise, is reported as WWAN.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "WWAN";
    }

    /** Apps cannot read the IMEI on current Android: empty. */
    public static String getIMEI(Context context) {
        return "";
    }

    /** No OAID provider here: empty. */
    public static String getOAID(Context context) {
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null maps to empty text, so this method never returns null.
        return id == null ? "" : id;
    }

    /** Apps cannot read the MAC address on current Android: empty. */
    public static String getMac(Context context) {
        return "";
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Drops the entries whose value is null or empty text. */
    public static void clearEmptyValue(Map<String, Object> map) {
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Object value = it.next().getValue();
            // Only null values and empty String values are dropped; for example, {a:"", b:0,
            // c:null} keeps just b. Removal goes through the iterator, so the map must support
            // iterator removal.
            if (value == null || (value instanceof String && ((String) value).isEmpty())) {
                it.remove();
            }
        }
    }
}
