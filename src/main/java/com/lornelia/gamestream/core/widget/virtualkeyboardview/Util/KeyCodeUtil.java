/*
 * Keeps a static map from upper-cased key names to code strings. The static block fills keyboard
 * names with Android KeyEvent codes, several names sharing one code; init(Context) adds the app's
 * translated mouse and scroll labels. getKeyCode trims and upper-cases the name before the lookup,
 * so matching ignores case and surrounding spaces.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lornelia.gamestream.core.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Key name on a virtual key → the code sent for it: Android key codes for keyboard keys (the keyboard call
 * translates them for the host as it does the device's own keys),
 * button numbers for mouse keys (1 left, 2 middle, 3 right) and the wheel step for scroll keys.
 */
public class KeyCodeUtil {
    /**
     * Keys are upper-cased with Locale.ROOT and values are decimal strings; init adds entries at
     * run time.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            // Android's codes for A-Z, 0-9 and F1-F12 are each consecutive, so "C" gets KEYCODE_A
            // + 2 and "F3" gets KEYCODE_F1 + 2.
            put(String.valueOf(c), KeyEvent.KEYCODE_A + (c - 'A'));
        }
        for (char c = '0'; c <= '9'; c++) {
            put(String.valueOf(c), KeyEvent.KEYCODE_0 + (c - '0'));
        }
        for (int i = 1; i <= 12; i++) {
            put("F" + i, KeyEvent.KEYCODE_F1 + i - 1);
        }
        // Several names are aliases of one key, for example "Back" and "Backspace", or "Del" and
        // "Delete".
        put("Backspace", KeyEvent.KEYCODE_DEL);
        put("Back", KeyEvent.KEYCODE_DEL);
        put("Tab", KeyEvent.KEYCODE_TAB);
        put("Enter", KeyEvent.KEYCODE_ENTER);
        put("Shift", KeyEvent.KEYCODE_SHIFT_LEFT);
        put("Ctrl", KeyEvent.KEYCODE_CTRL_LEFT);
        put("Alt", KeyEvent.KEYCODE_ALT_LEFT);
        put("Pause", KeyEvent.KEYCODE_BREAK);
        put("Caps", KeyEvent.KEYCODE_CAPS_LOCK);
        put("CapsLock", KeyEvent.KEYCODE_CAPS_LOCK);
        put("Esc", KeyEvent.KEYCODE_ESCAPE);
        put("Space", KeyEvent.KEYCODE_SPACE);
        put("PgUp", KeyEvent.KEYCODE_PAGE_UP);
        put("PgDn", KeyEvent.KEYCODE_PAGE_DOWN);
        put("End", KeyEvent.KEYCODE_MOVE_END);
        put("Home", KeyEvent.KEYCODE_MOVE_HOME);
        put("Left", KeyEvent.KEYCODE_DPAD_LEFT);
        put("Up", KeyEvent.KEYCODE_DPAD_UP);
        put("Right", KeyEvent.KEYCODE_DPAD_RIGHT);
        put("Down", KeyEvent.KEYCODE_DPAD_DOWN);
        put("←", KeyEvent.KEYCODE_DPAD_LEFT);
        put("↑", KeyEvent.KEYCODE_DPAD_UP);
        put("→", KeyEvent.KEYCODE_DPAD_RIGHT);
        put("↓", KeyEvent.KEYCODE_DPAD_DOWN);
        put("PrtSc", KeyEvent.KEYCODE_SYSRQ);
        put("Insert", KeyEvent.KEYCODE_INSERT);
        put("Ins", KeyEvent.KEYCODE_INSERT);
        put("Delete", KeyEvent.KEYCODE_FORWARD_DEL);
        put("Del", KeyEvent.KEYCODE_FORWARD_DEL);
        put("Win", KeyEvent.KEYCODE_META_LEFT);
        put(";", KeyEvent.KEYCODE_SEMICOLON);
        put("=", KeyEvent.KEYCODE_EQUALS);
        put(",", KeyEvent.KEYCODE_COMMA);
        put("-", KeyEvent.KEYCODE_MINUS);
        put(".", KeyEvent.KEYCODE_PERIOD);
        put("/", KeyEvent.KEYCODE_SLASH);
        put("`", KeyEvent.KEYCODE_GRAVE);
        put("~", KeyEvent.KEYCODE_GRAVE);
        put("[", KeyEvent.KEYCODE_LEFT_BRACKET);
        put("\\", KeyEvent.KEYCODE_BACKSLASH);
        put("]", KeyEvent.KEYCODE_RIGHT_BRACKET);
        put("'", KeyEvent.KEYCODE_APOSTROPHE);
    }

    /**
     * Names are stored upper-cased, so "Esc" here matches "ESC" or "esc" in getKeyCode.
     */
    private static void put(String name, int code) {
        CODES.put(name.toUpperCase(Locale.ROOT), String.valueOf(code));
    }

    /**
     * Put replaces any earlier entry, so a translated label equal to a keyboard name takes over
     * that name's code.
     */
    private static void putLabel(Context context, int labelRes, String code) {
        CODES.put(context.getString(labelRes).toUpperCase(Locale.ROOT), code);
    }

    /** Adds the names the keyboards show in the app's language. */
    public static void init(Context context) {
        putLabel(context, R.string.dl_keylabel_leftkey, "1");
        putLabel(context, R.string.dl_keylabel_middlekey, "2");
        putLabel(context, R.string.dl_keylabel_rightkey, "3");
        // Scroll up stores 1 and scroll down -1 as wheel steps; left button also stores 1, under
        // its own label.
        putLabel(context, R.string.dl_keylabel_scroll_up_show, "1");
        putLabel(context, R.string.dl_keylabel_scroll_down_show, "-1");
    }

    /** The code of a key name, "" for a name no key has. */
    public static String getKeyCode(String keyName) {
        // Null or empty input returns "" without a lookup.
        if (TextUtils.isEmpty(keyName)) {
            return "";
        }
        // For example " a " becomes "A" and returns the decimal string of KEYCODE_A.
        String code = CODES.get(keyName.trim().toUpperCase(Locale.ROOT));
        return code == null ? "" : code;
    }
}
