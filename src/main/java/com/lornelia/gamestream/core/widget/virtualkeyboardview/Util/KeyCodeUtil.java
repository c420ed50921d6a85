package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Key name on a virtual key → the code sent for it: Windows virtual-key codes for keyboard keys,
 * button numbers for mouse keys (1 left, 2 middle, 3 right) and the wheel step for scroll keys.
 */
public class KeyCodeUtil {
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            put(String.valueOf(c), c);
        }
        for (char c = '0'; c <= '9'; c++) {
            put(String.valueOf(c), c);
        }
        for (int i = 1; i <= 12; i++) {
            put("F" + i, 0x6F + i);
        }
        put("Backspace", 0x08);
        put("Back", 0x08);
        put("Tab", 0x09);
        put("Enter", 0x0D);
        put("Shift", 0xA0);
        put("Ctrl", 0xA2);
        put("Alt", 0xA4);
        put("Pause", 0x13);
        put("Caps", 0x14);
        put("CapsLock", 0x14);
        put("Esc", 0x1B);
        put("Space", 0x20);
        put("PgUp", 0x21);
        put("PgDn", 0x22);
        put("End", 0x23);
        put("Home", 0x24);
        put("Left", 0x25);
        put("Up", 0x26);
        put("Right", 0x27);
        put("Down", 0x28);
        put("←", 0x25);
        put("↑", 0x26);
        put("→", 0x27);
        put("↓", 0x28);
        put("PrtSc", 0x2C);
        put("Insert", 0x2D);
        put("Ins", 0x2D);
        put("Delete", 0x2E);
        put("Del", 0x2E);
        put("Win", 0x5B);
        put(";", 0xBA);
        put("=", 0xBB);
        put(",", 0xBC);
        put("-", 0xBD);
        put(".", 0xBE);
        put("/", 0xBF);
        put("`", 0xC0);
        put("~", 0xC0);
        put("[", 0xDB);
        put("\\", 0xDC);
        put("]", 0xDD);
        put("'", 0xDE);
    }

    private static void put(String name, int code) {
        CODES.put(name.toUpperCase(Locale.ROOT), String.valueOf(code));
    }

    private static void putLabel(Context context, int labelRes, String code) {
        CODES.put(context.getString(labelRes).toUpperCase(Locale.ROOT), code);
    }

    /** Adds the names the keyboards show in the app's language. */
    public static void init(Context context) {
        putLabel(context, R.string.dl_keylabel_leftkey, "1");
        putLabel(context, R.string.dl_keylabel_middlekey, "2");
        putLabel(context, R.string.dl_keylabel_rightkey, "3");
        putLabel(context, R.string.dl_keylabel_scroll_up_show, "1");
        putLabel(context, R.string.dl_keylabel_scroll_down_show, "-1");
    }

    /** The code of a key name, "" for a name no key has. */
    public static String getKeyCode(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return "";
        }
        String code = CODES.get(keyName.trim().toUpperCase(Locale.ROOT));
        return code == null ? "" : code;
    }
}
