/*
 * Formats a count of seconds as zero-padded minutes and seconds, adding hours only when there is
 * at least one. For example, 3725 gives 01:02:05, 65 gives 01:05, and a negative count is treated
 * as 0.
 */
package com.fenreren.cloud.util;

import java.util.Locale;

/**
 * 时长显示
 */
public class TimeUtils {

    /** 秒数转为 时:分:秒（不足一小时为 分:秒） */
    public static String secondToTime(long second) {
        if (second < 0) {
            second = 0;
        }
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
