/*
 * Wraps three private SharedPreferences files opened from the application context. The general
 * file holds typed data, the login token, the daily tip marker and room-stay statistics; the state
 * file holds booleans and the os file holds strings. write and read dispatch on the Java type of
 * the value or the default, so a read's default must have the same type that was written. clear
 * removes the module's keys from the general file and wipes the other two files entirely, while
 * resetData removes only the room-stay keys.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import android.app.ActivityThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 语音模块的 SharedPreferences：普通数据、登录 token、开关状态、渠道信息
 */
public class SPUtils {

    /** 与主程序共用的数据文件 */
    private static final String FILE_NAME = "share_data";
    /**
     * Used only by putState/getState and putOs/getOs; clear() empties both files completely.
     */
    private static final String FILE_STATE = "voice_sp_state";
    private static final String FILE_OS = "voice_sp_os";
    private static final String KEY_TOKEN = "voice_token";
    private static final String KEY_TIP_DAY = "voice_tip_day";
    /**
     * Room-stay statistic keys, removed together by clearLayRoomDetail and clear.
     */
    private static final String[] LAY_ROOM_KEYS = {"LayGameId", "LayProductCode", "LayRoomListId",
            "LayStartTime", "LayEndTime", "LayRoomDetailUpTime", "LayOwnerId"};

    private static SharedPreferences sp(String name) {
        return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor write(SharedPreferences.Editor editor, String key, Object value) {
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored as their toString text, so they can be read
            // back only with a String default.
            editor.putString(key, value.toString());
        }
        return editor;
    }

    private static Object read(SharedPreferences sp, String key, Object defaultValue) {
        // The default's type picks the getter, and a null default reads a string. The platform
        // getters throw ClassCastException when the stored value has another type.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Precondition: the default is a String, null, Integer, Boolean, Float or Long; any other
        // type fails this cast.
        return sp.getString(key, (String) defaultValue);
    }

    /** 同步写入 */
    public static void put(String key, Object value) {
        // commit writes synchronously and blocks the caller until stored; putApply uses apply,
        // which returns at once and writes in the background.
        write(sp(FILE_NAME).edit(), key, value).commit();
    }

    /** 异步写入 */
    public static void putApply(String key, Object value) {
        write(sp(FILE_NAME).edit(), key, value).apply();
    }

    /** 按默认值的类型读取 */
    public static Object get(String key, Object defaultValue) {
        return read(sp(FILE_NAME), key, defaultValue);
    }

    /** 读取主程序保存的数据 */
    public static Object getBase(String key, Object defaultValue) {
        // Reads the same general file as get.
        return read(sp(FILE_NAME), key, defaultValue);
    }

    public static void putState(String key, boolean value) {
        sp(FILE_STATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getState(String key, boolean defaultValue) {
        return sp(FILE_STATE).getBoolean(key, defaultValue);
    }

    public static void putOs(String key, String value) {
        sp(FILE_OS).edit().putString(key, value).apply();
    }

    public static String getOs(String key, String defaultValue) {
        return sp(FILE_OS).getString(key, defaultValue);
    }

    public static void setToken(String token) {
        // Written with commit, so the token is stored on disk before the call returns.
        sp(FILE_NAME).edit().putString(KEY_TOKEN, token).commit();
    }

    public static String getToken() {
        // Empty string when no token is stored.
        return sp(FILE_NAME).getString(KEY_TOKEN, "");
    }

    /** 今天是否还没提示过 */
    public static boolean isNeedTip() {
        // Compares today's date text, in the default time zone, with the stored day; a missing or
        // different day means the tip is due again.
        return !today().equals(sp(FILE_NAME).getString(KEY_TIP_DAY, ""));
    }

    /** 今天不再提示 */
    public static void setNoNeedTipDay() {
        sp(FILE_NAME).edit().putString(KEY_TIP_DAY, today()).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** 清除房间停留统计数据 */
    public static void clearLayRoomDetail() {
        SharedPreferences.Editor editor = sp(FILE_NAME).edit();
        for (String key : LAY_ROOM_KEYS) {
            editor.remove(key);
        }
        // apply writes asynchronously; the in-memory values are gone as soon as it is called.
        editor.apply();
    }

    /** 启动时清除上次进程残留的房间统计数据 */
    public static void resetData() {
        clearLayRoomDetail();
    }

    /** 退出登录时清除语音模块的数据 */
    public static void clear() {
        // The token, the tip day and the room keys go through one editor, so they are removed in a
        // single commit.
        SharedPreferences.Editor editor = sp(FILE_NAME).edit().remove(KEY_TOKEN).remove(KEY_TIP_DAY);
        for (String key : LAY_ROOM_KEYS) {
            editor.remove(key);
        }
        editor.commit();
        // The state and os files are wiped entirely with apply, after the general file has been
        // committed.
        sp(FILE_STATE).edit().clear().apply();
        sp(FILE_OS).edit().clear().apply();
    }
}
