package com.valtelin.agronet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the older screens: text "yyyy-MM-dd HH:mm:ss" in China time (GMT+8), which is what the
 * login store keeps as login and expiry times and the lists show as "last refreshed".
 */
public class DateUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(CHINA);
        return format;
    }

    /** Now, in China time. */
    public static String getZhongGuoTime() {
        return format(PATTERN).format(new Date());
    }

    /**
     * Compares two times of getZhongGuoTime's form: negative when a is before b, 0 when equal,
     * positive when a is after b. A time that can't be read counts as passed: the result is 1.
     */
    public static int compareTime(String a, String b) {
        try {
            SimpleDateFormat format = format(PATTERN);
            Date dateA = format.parse(a);
            Date dateB = format.parse(b);
            return dateA.compareTo(dateB);
        } catch (ParseException | NullPointerException e) {
            return 1;
        }
    }

    /**
     * Now moved by amount in the Calendar field (e.g. Calendar.HOUR_OF_DAY, 1 = in an hour;
     * Calendar.DAY_OF_MONTH, -2 = two days ago), in getZhongGuoTime's form.
     */
    public static String getN_Time_Qian_Hou_4_Now(int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance(CHINA, Locale.CHINA);
        calendar.add(calendarField, amount);
        return format(PATTERN).format(calendar.getTime());
    }

    /** A file name from the time now: prefix_yyyyMMdd_HHmmss.extension, e.g. IMG_20240501_093000.png. */
    public static String getDateTimeStr4FileName(String prefix, String extension) {
        return prefix + "_" + format("yyyyMMdd_HHmmss").format(new Date()) + "." + extension;
    }
}
