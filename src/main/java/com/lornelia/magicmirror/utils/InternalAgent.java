/*
 * Keeps the agent's login state in one private preferences file, which CommonUtils also reads and
 * writes through prefs. saveLogin sets the flag and the three user fields in a single edit.
 * clearLogin turns the flag off and removes those three fields.
 */
package com.lornelia.magicmirror.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The agent's stored state. */
public class InternalAgent {
    static final String PREFS = "magic_mirror_agent";
    static final String KEY_LOGIN = "is_login";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_ACCOUNT = "account";
    static final String KEY_VIP_GRADE = "vip_grade";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getLogin(Context context) {
        // A null context reads as logged out rather than failing.
        return context != null && prefs(context).getBoolean(KEY_LOGIN, false);
    }

    public static void saveLogin(Context context, String userId, String account, String vipGrade) {
        prefs(context).edit().putBoolean(KEY_LOGIN, true).putString(KEY_USER_ID, userId)
                .putString(KEY_ACCOUNT, account).putString(KEY_VIP_GRADE, vipGrade).apply();
    }

    public static void clearLogin(Context context) {
        prefs(context).edit().putBoolean(KEY_LOGIN, false).remove(KEY_USER_ID).remove(KEY_ACCOUNT)
                .remove(KEY_VIP_GRADE).apply();
    }
}
