/*
 * Stores keyboard, category and menu-order data as JSON strings in one private SharedPreferences
 * file, under keys built from a fixed prefix plus a product code, key id or start mode. Every
 * public getter and setter goes through read and write. Until init has run, reads return null and
 * writes do nothing. Writing null removes the key, and text that fails to parse logs a warning and
 * reads as null instead of throwing.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stream-side cache kept in SharedPreferences as JSON: the last keyboard used per product (and its
 * keys), the recently used keyboards, the keyboard categories and the order of the setting menu.
 */
public class GSCache {
    private static final String SP_NAME = "dl_gs_cache";
    private static final String KEY_LAST_KEYBOARD = "last_keyboard_";
    private static final String KEY_LAST_KEYS = "last_keys_";
    private static final String KEY_RECENT = "recent_keyboards";
    private static final String KEY_CLASSIFY = "classify_data";
    private static final String KEY_SETTING_MENU = "setting_menu_";

    /**
     * Set once by init from the application context and null until then.
     */
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        // Later calls are ignored once set; a null context leaves the cache uninitialised.
        if (sPrefs == null && context != null) {
            sPrefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    private static <T> T read(String key, Type type) {
        if (sPrefs == null) {
            return null;
        }
        // Callers cannot tell an absent key from unparseable data or an uninitialised cache; all
        // three give null.
        String json = sPrefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtil.getGson().fromJson(json, type);
        } catch (Exception e) {
            GSLog.warning("GSCache: unreadable " + key);
            return null;
        }
    }

    private static void write(String key, Object value) {
        if (sPrefs == null) {
            return;
        }
        // A null value deletes the key, so each put method given null clears its entry.
        if (value == null) {
            sPrefs.edit().remove(key).apply();
        } else {
            sPrefs.edit().putString(key, GsonUtil.ToJsonString(value)).apply();
        }
    }

    /** Records the keyboard (under its product code) and its keys as the last used ones. */
    public static void addLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        if (keyboardInfo == null) {
            return;
        }
        // Entries are per product code and per key id, e.g. product "A1" with key id 7 writes
        // "last_keyboard_A1" and "last_keys_7"; a null keysInfo removes the keys entry.
        write(KEY_LAST_KEYBOARD + keyboardInfo.getProductCode(), keyboardInfo);
        write(KEY_LAST_KEYS + keyboardInfo.getKey_id(), keysInfo);
    }

    public static KeyboardInfo getLastUsedKeyboard(String productCode) {
        return read(KEY_LAST_KEYBOARD + productCode, KeyboardInfo.class);
    }

    public static KeysInfo getLastUsedKeysInfo(int keyId) {
        return read(KEY_LAST_KEYS + keyId, KeysInfo.class);
    }

    public static void removeLastUsedKeyboard(String productCode) {
        // The keyboard entry is read first because the keys entry's name needs its key id, which
        // is lost once the keyboard entry is removed.
        KeyboardInfo last = getLastUsedKeyboard(productCode);
        if (last != null) {
            write(KEY_LAST_KEYS + last.getKey_id(), null);
        }
        write(KEY_LAST_KEYBOARD + productCode, null);
    }

    public static List<KeyboardInfo> getRecentKeyboardList() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // KeyboardInfo elements rather than maps.
        return read(KEY_RECENT, new TypeToken<List<KeyboardInfo>>() {}.getType());
    }

    public static void putRecentKeyboardList(List<KeyboardInfo> list) {
        write(KEY_RECENT, list);
    }

    public static List<ClassifyData> getClassifyData() {
        return read(KEY_CLASSIFY, new TypeToken<List<ClassifyData>>() {}.getType());
    }

    public static void putClassifyData(List<ClassifyData> list) {
        write(KEY_CLASSIFY, list);
    }

    /** The setting menu items in the order the user dragged them to, per start mode. */
    public static List<SettingMenuItem> getSettingMenuItems(int startMode) {
        // Each start mode keeps its own order, e.g. mode 2 reads "setting_menu_2".
        return read(KEY_SETTING_MENU + startMode, new TypeToken<List<SettingMenuItem>>() {}.getType());
    }

    public static void putSettingMenuItems(List<SettingMenuItem> items, int startMode) {
        write(KEY_SETTING_MENU + startMode, items);
    }
}
