/*
 * Null-tolerant string checks plus small display formatters for phone numbers, counts and tab
 * names.
 */
package com.fenreren.cloud.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** 空或全为空白字符 */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Compares content through toString, so a StringBuilder and a String with the same
        // characters are equal.
        return a.toString().equals(b.toString());
    }

    /** 手机号中间四位隐藏：138****1234 */
    public static String getHidePhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7. A 7-character input
        // becomes its first three plus four asterisks; shorter or null input is returned
        // unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** 人数显示，过万时以“万”为单位保留一位小数 */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 12345 gives 1.2345, printed as 1.2万, and 99999 rounds up to 10.0万. Locale.US fixes the
        // dot as the decimal separator.
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** 底部 tab 的名称：站内 tab 按跳转标识，其余为网页 */
    public static String getHomeTabName(int clickType, String jumpLink) {
        if (clickType != 1 || jumpLink == null) {
            // Any clickType other than 1, or a null link, is a web tab.
            return "Web";
        }
        switch (jumpLink) {
            case "tab_home":
                return "Home";
            case "tab_my_game_lib":
                return "Device";
            case "tab_game":
                return "Discover";
            case "tab_voice":
                return "Voice";
            case "tab_mine":
                return "Profile";
            default:
                // An unknown link is returned unchanged as the tab name.
                return jumpLink;
        }
    }
}
