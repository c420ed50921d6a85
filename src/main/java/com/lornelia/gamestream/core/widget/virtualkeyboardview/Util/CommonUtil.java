package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import java.util.regex.Pattern;

/**
 * Text helpers of the keyboard dialogs.
 */
public class CommonUtil {
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /** The text without punctuation and special characters (names of keyboards, feedback). */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        return SPECIAL.matcher(str).replaceAll("").trim();
    }
}
