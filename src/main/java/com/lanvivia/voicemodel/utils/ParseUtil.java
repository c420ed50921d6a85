/*
 * Parses trimmed text as an int: " 12 " gives 12, while null, "12a" or an out-of-range value give
 * 0.
 */
package com.lanvivia.voicemodel.utils;

public class ParseUtil {

    /**
     * 转换失败时返回 0
     */
    public static int toInt(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
