/*
 * Parses and formats date strings with SimpleDateFormat in the China locale, making a new
 * formatter on every call. Text that doesn't parse is handed back unchanged, and null comes back
 * as "", so callers can show the result directly. dateProcessing turns a full server timestamp
 * into a relative label from the whole minutes elapsed. getAge counts whole calendar years.
 */
package com.ralravan.ming.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the server's "yyyy-MM-dd HH:mm:ss" times.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses the leading part of text that the pattern covers; null when it doesn't parse. */
    public static Date parser(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** How long ago: 刚刚, N分钟前, N小时前, N天前, then the date. */
    public static String dateProcessing(String time) {
        Date date = parser(time, FULL);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Integer division truncates, so 119 seconds ago gives 1 and "1分钟前". A time slightly or
        // far in the future gives zero or a negative count, and both fall into 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // For example, 150 minutes gives 150 / 60 = 2, so 2小时前. Seven days or more fall
            // through to the plain yyyy-MM-dd date.
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return format(date, "yyyy-MM-dd");
    }

    public static String dateProcessingDa(String time) {
        return getFormatHHMM(time);
    }

    public static String getFormatHHMM(String time) {
        Date date = parser(time, FULL);
        return date == null ? (time == null ? "" : time) : format(date, "yyyy-MM-dd HH:mm");
    }

    public static String convertToYMD(String time) {
        Date date = parser(time, "yyyy-MM-dd");
        return date == null ? (time == null ? "" : time) : format(date, "yyyy-MM-dd");
    }

    public static String getYMDTime(long millis) {
        return format(new Date(millis), "yyyy-MM-dd");
    }

    /** Whole years from birth to today. */
    public static int getAge(Date birth) {
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // The year difference alone counts a birthday that hasn't come yet this year. Born on the
        // 15th of June 24 years back, with today the 14th of June, gives 24 here and 23 after the
        // check below.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future gives a negative count, which is floored at 0.
        return Math.max(age, 0);
    }

    public static String getCurrentTime() {
        return format(new Date(), FULL);
    }
}
