/*
 * Each call builds its own SimpleDateFormat, so nothing is shared across calls or threads;
 * Locale.CHINA makes the formatting independent of the device's language setting.
 */
package com.sybefen.plugin.crm.data_board.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The dates of the data board's filters: a day reads "yyyy-MM-dd", a month "yyyy-MM", both in the
 * device's time zone. Parsing gives the first millisecond of the day or month, and 0 for text that
 * is no such date.
 */
public class DataBoardDateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String MONTH_PATTERN = "yyyy-MM";

    public static String formatDay(long millis) {
        return format(DAY_PATTERN, millis);
    }

    public static String formatMonth(long millis) {
        return format(MONTH_PATTERN, millis);
    }

    public static long parseDay(String text) {
        Calendar calendar = parseDayCalendar(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static long parseMonth(String text) {
        Calendar calendar = parseMonthCalendar(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * Null for text that is no day.
     */
    public static Calendar parseDayCalendar(String text) {
        return parse(DAY_PATTERN, text);
    }

    /**
     * Null for text that is no month.
     */
    public static Calendar parseMonthCalendar(String text) {
        return parse(MONTH_PATTERN, text);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    private static Calendar parse(String pattern, String text) {
        // Null text returns null and never reaches the parser.
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects out-of-range values such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            // The Calendar uses the default time zone, the same as the formatter, so the result is
            // midnight of that day or of the month's first day there.
            Calendar calendar = Calendar.getInstance();
            // Leading and trailing spaces are trimmed; parse(String) may stop before the end of
            // the text, so anything after a valid date is ignored.
            calendar.setTime(format.parse(text.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
