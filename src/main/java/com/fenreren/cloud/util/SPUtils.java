/*
 * Reads and writes one private SharedPreferences file, picking the typed getter or putter from the
 * runtime type of the value or default. Every write commits synchronously. A static Context, set
 * by init or replaced by any call that passes a Context, serves the overloads that take none, so
 * one of those must run first. Objects are stored as Gson JSON. Game account info also keeps its
 * class name under a companion key.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取：按默认值的类型读写
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";
    private static final String KEY_LOGIN_STATE = "key_login_state";
    private static final String KEY_MANUAL_LOGOUT = "key_manual_logout";
    private static final String CLASS_SUFFIX = "#class";
    private static final Gson GSON = new Gson();
    private static Context sContext;

    /** 记下应用的 Context，供不带 Context 的方法使用 */
    public static void init(Context context) {
        sContext = context;
    }

    private static SharedPreferences sp(Context context) {
        if (context == null) {
            context = sContext;
        } else {
            // Any call that passes a Context replaces the remembered one with its application
            // Context, which outlives the activity passed in.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        put(null, key, object);
    }

    public static void put(Context context, String key, Object object) {
        // commit writes synchronously on the calling thread before it returns.
        write(sp(context).edit(), key, object).commit();
    }

    private static SharedPreferences.Editor write(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // A null value deletes the key instead of storing anything.
            editor.remove(key);
        } else {
            // Types with no putter of their own, such as Double, are saved as their toString text,
            // so 1.5 is stored as "1.5".
            editor.putString(key, object.toString());
        }
        return editor;
    }

    public static <T> T get(String key, T defaultObject) {
        return get(null, key, defaultObject);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = sp(context);
        // A missing key returns the default as it is, even when the default is null.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        Object value;
        try {
            if (defaultObject instanceof Integer) {
                value = sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                value = sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                value = sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                value = sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof String) {
                Object stored = sp.getAll().get(key);
                // Whatever type is stored comes back as text: a stored int 5 gives "5".
                value = stored instanceof String ? stored : String.valueOf(stored);
            } else if (defaultObject == null) {
                // With a null default, the stored value is returned in its own type.
                value = sp.getAll().get(key);
            } else {
                value = sp.getString(key, null);
            }
        } catch (ClassCastException e) {
            // Thrown when the stored type differs from the default's, for example a String read
            // with an Integer default; the default is returned.
            return defaultObject;
        }
        return (T) value;
    }

    public static void remove(String key) {
        remove(null, key);
    }

    public static void remove(Context context, String key) {
        // Also deletes the class-name companion written by putGameAccountInfo, so removing either
        // kind of entry leaves nothing behind.
        sp(context).edit().remove(key).remove(key + CLASS_SUFFIX).commit();
    }

    /** 以 JSON 保存对象；null 即删除 */
    public static void setObject(Context context, String key, Object object) {
        if (object == null) {
            remove(context, key);
            return;
        }
        sp(context).edit().putString(key, GSON.toJson(object)).commit();
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = sp(context).getString(key, null);
        // A missing or empty string, or JSON that Gson cannot map to clazz, gives null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 游戏账号信息：JSON 与其类名一起保存，读取时还原为原类型 */
    public static void putGameAccountInfo(String key, Object info) {
        if (info == null) {
            remove(key);
            return;
        }
        // JSON and class name go into one edit and one commit, so they are written together.
        sp(null).edit().putString(key, GSON.toJson(info))
                .putString(key + CLASS_SUFFIX, info.getClass().getName()).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getGameAccountInfo(String key) {
        SharedPreferences sp = sp(null);
        String json = sp.getString(key, null);
        String className = sp.getString(key + CLASS_SUFFIX, null);
        // Both entries must exist; entries saved with setObject have no class name and return null
        // here.
        if (json == null || className == null) {
            return null;
        }
        try {
            // Class.forName restores the saved runtime type; a class that no longer exists gives
            // null.
            return (T) GSON.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isLoggedIn() {
        return get(KEY_LOGIN_STATE, false);
    }

    public static void setLoginState(boolean loggedIn) {
        put(KEY_LOGIN_STATE, loggedIn);
    }

    public static boolean isManualLogout() {
        return get(KEY_MANUAL_LOGOUT, false);
    }

    public static void setManualLogout(boolean manualLogout) {
        put(KEY_MANUAL_LOGOUT, manualLogout);
    }
}
