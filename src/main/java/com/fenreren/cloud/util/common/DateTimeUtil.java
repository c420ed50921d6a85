/*
 * Converts calendar fields to epoch milliseconds and formats millisecond timestamps as text, using
 * the device's default calendar and time zone. The formatters treat 0 as "no time" and return an
 * empty string. The padded fields go through fillZeroBefore or %02d, and the zero-based
 * Calendar.MONTH becomes a one-based number. The minute helpers split a minute count into days,
 * hours and minutes and combine them back.
 */
package com.fenreren.cloud.util.common;

import java.util.Calendar;

/**
 * @Description: 封装日期
 */
public class DateTimeUtil {

    /**
     * 获取毫秒数
     *
     * @param year        年
     * @param month       月 （0~11）
     * @param day         日
     * @param hour        时
     * @param minute      分
     * @param second      秒
     */
    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of the current instant in place, so the next line
        // clears them; without it, two calls with the same arguments could return different
        // values.
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化时间 > yyyy-MM.dd
     */
    public static String getDate(long time){
        // 0 is the sentinel for an unset time, so a real timestamp exactly at the epoch also
        // yields an empty string.
        if(time==0){
            return "";
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder sb=new StringBuilder();
        //年
        int y= calendar.get(Calendar.YEAR);
        sb.append(y);
        sb.append("-");
        //月
        int m=calendar.get(Calendar.MONTH)+1;
        sb.append(fillZeroBefore(String.valueOf(m),2));
        sb.append(".");
        //日
        int d=calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(fillZeroBefore(String.valueOf(d),2));
        return sb.toString();
    }


    public static String getDebugDate(long time){
        if(time==0){
            return "";
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder sb=new StringBuilder();
        //年
        int y= calendar.get(Calendar.YEAR);
        //月
        int m=calendar.get(Calendar.MONTH)+1;
        //日
        int d=calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(y-m+d);
        return sb.toString();
    }
    /**
     * 格式化时间 > yyyy-MM-dd HH:mm:ss
     */
    public static String getDateWithAccurate(long time){
        if(time==0){
            return "";
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder sb=new StringBuilder();
        //年
        int y= calendar.get(Calendar.YEAR);
        sb.append(y);
        sb.append("-");
        //月
        int m=calendar.get(Calendar.MONTH)+1;
        sb.append(fillZeroBefore(String.valueOf(m),2));
        sb.append("-");
        //日
        int d=calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(fillZeroBefore(String.valueOf(d),2));
        sb.append(" ");
        // %02d pads the 24-hour fields the same way fillZeroBefore pads month and day, e.g. 7
        // becomes "07".
        sb.append(String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)));
        sb.append(":");
        sb.append(String.format("%02d",calendar.get(Calendar.MINUTE)));
        sb.append(":");
        sb.append(String.format("%02d",calendar.get(Calendar.SECOND)));
        return sb.toString();
    }

    /**
     * 格式化时间 > MM.dd
     */
    public static String getDateWithPoint(long time){
        if(time==0){
            return "";
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder sb=new StringBuilder();
        //月
        int m=calendar.get(Calendar.MONTH)+1;
        sb.append(fillZeroBefore(String.valueOf(m),2));
        sb.append(".");
        //日
        int d=calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(fillZeroBefore(String.valueOf(d),2));
        return sb.toString();
    }

    //字符串小于指定数时前边拼上0
    private static String fillZeroBefore(String str,int lens){
        // Null and strings already lens long or longer come back unchanged; otherwise lens minus
        // length zeros are inserted at the front, e.g. "5" with lens 2 gives "05".
        if(str!=null&&str.length()<lens){
            StringBuilder sb=new StringBuilder(str);
            int i=0;
            while (i<(lens-str.length())) {
                sb.insert(0,"0");
                i++;
            }
            str=sb.toString();
        }
        return str;
    }

    public static String minConvertDayHourMin(Double min) {
        if (min == null) {
            return "0分";
        } else {
            String result;
            // Larger units are subtracted before each truncation, e.g. 1510.0 gives day 1, hour
            // (int)(25.17 - 24) = 1 and minutes 1510 - 60 - 1440 = 10, so "1天1时10分"; fractional
            // minutes are dropped.
            Integer day = (int) (min / (60 * 24));
            Integer hour = (int) (min / 60-24*day);
            Integer minutes = (int) (min - hour * 60-24*day*60);
            // Leading zero units are left out, so 70 minutes prints "1时10分"; the comma flag adds
            // grouping separators once a value reaches 1000.
            if (day > 0) {
                result = String.format("%1$,d天%2$,d时%3$,d分", day, hour, minutes);
            } else if (hour > 0) {
                result = String.format("%1$,d时%2$,d分", hour, minutes);
            } else {
                result = String.format("%1$,d分", minutes);
            }
            return result;
        }
    }
    public static int dayHourMinConvertMin(int day,int hour,int mine){
        // Whole-number inverse of minConvertDayHourMin, e.g. 1 day, 1 hour and 10 minutes give
        // 1510.
        return 24*60*day+60*hour+mine;
    }
}
