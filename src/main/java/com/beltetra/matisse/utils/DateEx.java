package com.beltetra.matisse.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A moment with its text format; days are written "yyyy/MM/dd". */
public class DateEx {
    public static final String DAY_FORMAT = "yyyy/MM/dd";

    private final SimpleDateFormat mFormat;
    private final long mTime;

    public DateEx(String format, long time) {
        mFormat = new SimpleDateFormat(format, Locale.US);
        mTime = time;
    }

    public DateEx(String format) {
        this(format, System.currentTimeMillis());
    }

    /** The current time in this format. */
    public String getNow() {
        return mFormat.format(new Date());
    }

    @Override
    public String toString() {
        return mFormat.format(new Date(mTime));
    }

    /** Compares this moment, as written in its format, with a date in the same format: &gt;0 when later. */
    public int compare(String other) {
        try {
            Date mine = mFormat.parse(toString());
            Date theirs = mFormat.parse(other);
            return mine.compareTo(theirs);
        } catch (ParseException | NullPointerException e) {
            return 1;
        }
    }

    public static String getTodayDate() {
        return new DateEx(DAY_FORMAT).toString();
    }

    /** Whether the date ("yyyy/MM/dd") is today. */
    public static boolean isToday(String date) {
        return !TextUtils.isEmpty(date) && getTodayDate().equals(date);
    }

    /** Whether the date ("yyyy/MM/dd") lies in the same week (Monday first) as the given time. */
    public static boolean isWeek(String date, long time) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        try {
            Date day = new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(date);
            Calendar then = Calendar.getInstance();
            then.setFirstDayOfWeek(Calendar.MONDAY);
            then.setTime(day);
            Calendar now = Calendar.getInstance();
            now.setFirstDayOfWeek(Calendar.MONDAY);
            now.setTimeInMillis(time);
            return then.getWeekYear() == now.getWeekYear()
                    && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }
}
