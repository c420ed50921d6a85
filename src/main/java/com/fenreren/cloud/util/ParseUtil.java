/*
 * Converts any object to int, long or boolean without throwing, falling back to 0 or false.
 */
package com.fenreren.cloud.util;

/**
 * 宽松的类型转换：无法转换时返回 0 / false
 */
public class ParseUtil {

    public static int toInt(Object value) {
        if (value instanceof Number) {
            // Numbers are narrowed, not parsed: 3.9 gives 3, and a long beyond the int range
            // wraps.
            return ((Number) value).intValue();
        }
        try {
            // Strings are trimmed first, so " 42 " gives 42, while "3.5" or "abc" give 0.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static boolean isInt(Object value) {
        if (value instanceof Integer) {
            return true;
        }
        try {
            // null turns into the text null and fails. A Long 5 passes, but a Double 5.0 prints as
            // 5.0 and fails.
            Integer.parseInt(String.valueOf(value).trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBoolean(Object value) {
        if (value instanceof Boolean) {
            return true;
        }
        String s = String.valueOf(value).trim();
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only a case-insensitive true counts, so "1", "yes" and null all give false.
        return "true".equalsIgnoreCase(String.valueOf(value).trim());
    }
}
