/*
 * Formats and parses times with a new SimpleDateFormat on each call, in the default locale and
 * time zone, so no formatter is shared between threads. Most public methods go through format and
 * parse. parse turns null, empty or unparseable text into 0, which format then renders as the
 * epoch in local time. The relative-time methods show an empty string for 0 or less. Durations are
 * computed from raw millisecond differences.
 */
package com.lanvivia.voicemodel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与换算。字符串时间统一为 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static long parse(String pattern, String time) {
        // 0 is the failure value, so it cannot be told apart from the epoch itself.
        if (time == null || time.isEmpty()) return 0;
        try {
            // SimpleDateFormat is lenient by default and parses from the start of the text: month
            // 13 rolls into the next year, and trailing text after a valid time is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getNowTime() {
        return format(FULL, System.currentTimeMillis());
    }

    /** 当前时间，精确到毫秒(日志用) */
    public static String getNowTimeS() {
        return format("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
    }

    /** 当前时间戳(秒) */
    public static String getOfficalTime() {
        // Seconds since the epoch as a decimal string, with the fraction truncated.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 当前时间戳(毫秒) */
    public static long getOfficialTimeLong() {
        return System.currentTimeMillis();
    }

    /** 当前时间，作文件名 */
    public static String getOfficialTime() {
        // Digits only, with no separators, so the names sort chronologically.
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    public static String getNowDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getNowMouth() {
        return format("yyyy-MM", System.currentTimeMillis());
    }

    public static Calendar getNowCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar get1970Calendar() {
        Calendar calendar = Calendar.getInstance();
        // The epoch instant, with its fields shown in the default time zone.
        calendar.setTimeInMillis(0);
        return calendar;
    }

    /** yyyy-MM 转 Date */
    public static Date StampTodate(String mouth) {
        long t = parse("yyyy-MM", mouth);
        // Unparseable month text falls back to the current time, not the epoch.
        return new Date(t == 0 ? System.currentTimeMillis() : t);
    }

    /** Date 转 yyyy-MM */
    public static String dateToStamp(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }

    public static boolean isNowMonth(Date date) {
        // True when year and month match in the default time zone.
        return dateToStamp(date).equals(getNowMouth());
    }

    /** 一个月前的时间戳(毫秒) */
    public static long getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day to the length of the target month, so day 31 becomes the last
        // day of the previous month.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /** yyyy-MM-dd 转毫秒 */
    public static long getDateTime(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /** 毫秒转 yyyy-MM-dd HH:mm:ss */
    public static String getDateToString(long millis) {
        return format(FULL, millis);
    }

    /** yyyy-MM-dd HH:mm:ss 转毫秒 */
    public static long dateToLongStamp(String time) {
        return parse(FULL, time);
    }

    /** yyyy-MM-dd HH:mm:ss 转 MM-dd HH:mm */
    public static String dateToStampMdHm(String time) {
        // Invalid input becomes the epoch, formatted as its local month and day.
        return format("MM-dd HH:mm", dateToLongStamp(time));
    }

    public static String getTimeForPar(String pattern, String time) {
        return format(pattern, dateToLongStamp(time));
    }

    /** 秒级时间戳转 yyyy-MM-dd HH:mm */
    public static String longToStamp(int seconds) {
        // Multiplying by 1000L widens to long first, so large second counts do not overflow int.
        return format("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /** 秒数转 HH:mm:ss */
    public static String longToSimple(int seconds) {
        // Hours do not wrap at 24: 90061 seconds gives 25:01:01. Negative input gives negative
        // fields.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 分钟数转可读时长 */
    public static String formatMin(int minutes) {
        if (minutes < 60) return minutes + "分钟";
        // 125 gives "2小时5分钟", and an exact 120 gives "2小时".
        if (minutes < 24 * 60) return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
        // From one day upward only whole days are shown and the remainder is dropped: 1500 gives
        // "1天".
        return minutes / (24 * 60) + "天";
    }

    /** 两个时间相差的分钟数 */
    public static int getTimeToTime2(long time1, long time2) {
        // The argument order does not matter, and partial minutes are truncated.
        return (int) (Math.abs(time1 - time2) / 60000);
    }

    /** time1 - time2 的秒数 */
    public static int getTimeToTime2ForSecond(long time1, long time2) {
        // The result is signed: negative when time1 is earlier.
        return (int) ((time1 - time2) / 1000);
    }

    public static int getTimeToTime2ForSecond(long time1, String time2) {
        // An unparseable time2 becomes 0, so the result is time1 counted in seconds since the
        // epoch.
        return getTimeToTime2ForSecond(time1, dateToLongStamp(time2));
    }

    /** 两个时间之间的秒数 */
    public static float contDuration(long start, long end) {
        // Fractional seconds, negative when end is before start.
        return (end - start) / 1000f;
    }

    public static boolean isOneDay(String time1, String time2) {
        // Compares the first 10 characters, the yyyy-MM-dd part, as text only, without parsing.
        if (time1 == null || time2 == null || time1.length() < 10 || time2.length() < 10) return false;
        return time1.substring(0, 10).equals(time2.substring(0, 10));
    }

    /** 消息时间：今天显示 HH:mm，今年显示 MM-dd，否则 yyyy-MM-dd */
    public static String getFormToString(long millis) {
        if (millis <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The year is compared first, because DAY_OF_YEAR alone would match the same day in
        // different years.
        if (now.get(Calendar.YEAR) != c.get(Calendar.YEAR)) return format("yyyy-MM-dd", millis);
        if (now.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) return format("MM-dd", millis);
        return format("HH:mm", millis);
    }

    public static String getFormToString(String time) {
        return getFormToString(dateToLongStamp(time));
    }

    /** 评论时间：刚刚、N分钟前、N小时前、N天前，更早显示日期 */
    public static String getCommentTime(long millis) {
        if (millis <= 0) return "";
        // A time in the future gives a negative diff and shows as "刚刚".
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        // Under 7 days shows whole days: 200000 s gives "2天前".
        if (diff < 86400 * 7) return diff / 86400 + "天前";
        return format("yyyy-MM-dd", millis);
    }

    public static String getCommentTime(String time) {
        // Unparseable text becomes 0, which gives "".
        return getCommentTime(dateToLongStamp(time));
    }
}
