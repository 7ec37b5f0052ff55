package com.melratec.mate.utils;

import android.text.TextUtils;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting. Server times come as "yyyy-MM-dd HH:mm:ss" (date2MS, date2MS4),
 * diary dates as the 12 digits "yyyyMMddHHmm" (date2MS2) and birthdays as "yyyy-MM-dd" (date2MS3).
 * A text that does not parse gives 0 ms.
 */
public class DateUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static long date2MS(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long date2MS(String date) {
        return date2MS(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long date2MS2(String date) {
        return date2MS(date, "yyyyMMddHHmm");
    }

    public static long date2MS3(String date) {
        return date2MS(date, "yyyy-MM-dd");
    }

    public static long date2MS4(String date) {
        return date2MS(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** Parses "yyyy-MM-dd"; today when the text does not parse. */
    public static Date str2Date(String date) {
        long ms = date2MS(date, "yyyy-MM-dd");
        return ms == 0 ? new Date() : new Date(ms);
    }

    /** Parses "yyyyMMddHHmm"; now when the text does not parse. */
    public static Date str2Date1(String date) {
        long ms = date2MS2(date);
        return ms == 0 ? new Date() : new Date(ms);
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String ms2YMD(long ms) {
        return format(ms, "yyyy-MM-dd");
    }

    public static String ms2YMD_DOT(long ms) {
        return format(ms, "yyyy.MM.dd");
    }

    public static String ms2YMD_HM(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm");
    }

    public static String ms2YM1(long ms) {
        return format(ms, "yyyy.MM");
    }

    public static String ms2HM(long ms) {
        return format(ms, "HH:mm");
    }

    private static Calendar calendar(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar;
    }

    public static int ms2Year(long ms) {
        return calendar(ms).get(Calendar.YEAR);
    }

    public static int ms2Month(long ms) {
        return calendar(ms).get(Calendar.MONTH) + 1;
    }

    public static int ms2Day(long ms) {
        return calendar(ms).get(Calendar.DAY_OF_MONTH);
    }

    /** Day of the week, Monday 1 to Sunday 7. */
    public static int ms2Week(long ms) {
        int day = calendar(ms).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static String ms2WeekString(long ms) {
        return format(ms, "EEEE");
    }

    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Whole days from the first to the second "yyyyMMdd" date. */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return (int) Math.round((sdf.parse(end).getTime() - sdf.parse(start).getTime()) / (double) DAY);
    }

    /** Days from the start of today to ms, with a fraction. */
    public static double getDateFromToday(long ms) {
        return (ms - startOfDay(System.currentTimeMillis())) / (double) DAY;
    }

    private static long startOfDay(long ms) {
        Calendar calendar = calendar(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDate(long ms1, long ms2) {
        return startOfDay(ms1) == startOfDay(ms2);
    }

    public static boolean isToday(long ms) {
        return isSameDate(ms, System.currentTimeMillis());
    }

    /** A Unix time in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String stamp2Date(String seconds) {
        long value;
        try {
            value = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            value = 0;
        }
        return format(value * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    /** "HH:mm:ss" without its seconds. */
    public static String TimedeleteSecond(String time) {
        int last = time.lastIndexOf(':');
        return last > 0 && time.indexOf(':') != last ? time.substring(0, last) : time;
    }

    /** Time of a comment: "HH:mm" today, else the date. */
    public static String getAddTime(long ms) {
        if (isToday(ms)) {
            return DiaryApplication.getContext().getString(R.string.today) + " " + ms2HM(ms);
        }
        return ms2YMD(ms);
    }
}
