// Replaces the maker's common_utils DateTimeUtils: date formatting and parsing on java.text and Calendar.
package com.mibetra.fs.common_utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    private static String format(long time, String pattern) {
        return time <= 0 ? "" : formatDate(new Date(time), pattern);
    }

    /** Date and time, e.g. 2017-03-08 14:05; 0 or less gives "". */
    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(Context context, long time) {
        return formatTime(time);
    }

    /** Date only, e.g. 2017-03-08. */
    public static String formatTime2(Context context, long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** Date and time, e.g. 2017-03-08 14:05. */
    public static String formatTime3(Context context, long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** Date only, e.g. 2017-03-08. */
    public static String formatTime4(Context context, long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** Date in words, e.g. 2017年03月08日. */
    public static String formatTime5(Context context, long time) {
        return format(time, "yyyy年MM月dd日");
    }

    /** Date and time in the device's own date and 12/24-hour settings. */
    public static String getSystemTime(Context context, long time) {
        if (time <= 0) {
            return "";
        }
        Date date = new Date(time);
        DateFormat day = android.text.format.DateFormat.getDateFormat(context);
        DateFormat clock = android.text.format.DateFormat.getTimeFormat(context);
        return day.format(date) + " " + clock.format(date);
    }

    public static String formatNormalDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatSpaceDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * List style: today gives the clock time, yesterday "昨天", this year month and day, older
     * dates the full date; withTime adds the clock time to the day forms.
     */
    public static String formatSessionDate(Date date, boolean withTime) {
        if (date == null) {
            return "";
        }
        int days = dayDiff(date, new Date());
        String clock = withTime ? " " + formatDate(date, "HH:mm") : "";
        if (days == 0) {
            return formatDate(date, "HH:mm");
        } else if (days == 1) {
            return "昨天" + clock;
        } else if (sameYear(date, new Date())) {
            return formatDate(date, "MM-dd") + clock;
        }
        return formatDate(date, "yyyy-MM-dd") + clock;
    }

    /**
     * Time relative to now for feeds: "刚刚", "N分钟前", "N小时前" within today, "昨天 HH:mm";
     * anything older or in the future gives "" so callers show an absolute time.
     */
    public static String formatForStream(Date date, Date now) {
        if (date == null || now == null) {
            return "";
        }
        long diff = now.getTime() - date.getTime();
        if (diff < 0) {
            return "";
        }
        int days = dayDiff(date, now);
        if (days == 0) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        } else if (days == 1) {
            return "昨天 " + formatDate(date, "HH:mm");
        }
        return "";
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    public static long toUnixTimeInMillis(Date date) {
        return date.getTime();
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int daysBetween(Date start, Date end) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long ms = f.parse(f.format(end)).getTime() - f.parse(f.format(start)).getTime();
        // Local midnights; rounding absorbs a daylight-saving hour.
        return (int) Math.round(ms / (double) DAY);
    }

    private static int dayDiff(Date date, Date now) {
        try {
            return daysBetween(date, now);
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static boolean sameYear(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
