/*
 * Answers calendar-page layout questions for a year and a 0-based month: month lengths, the
 * weekday of the 1st, the neighbouring months with year rollover, and the date key string. Every
 * method is static and builds its own Calendar, so no state is shared between calls.
 */
package com.sybefen.fscommon_res.view;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month arithmetic for the calendar pages. Months are 0-based (Calendar.JANUARY = 0); weekdays are
 * Calendar's DAY_OF_WEEK, Sunday = 1, which is also the 1-based column of a Sunday-first page.
 */
public class CalendarUtils {

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set next decide
        // the result; getActualMaximum then gives, for example, 29 for month 1 of a leap year.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysInPrevMonth(int year, int month) {
        return getDaysInMonth(getPrevYear(year, month), getPrevMonth(month));
    }

    /** Weekday of the month's first day. */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getNextMonthFirstDayOfWeek(int year, int month) {
        return getFirstDayOfWeek(getNextYear(year, month), getNextMonth(month));
    }

    /** Days of the previous month shown before day 1 on a Sunday-first page. */
    public static int getPrevMonthVisibleDays(int year, int month) {
        // A 1st on Sunday (1) leaves no leading days; a 1st on Saturday (7) leaves six.
        return getFirstDayOfWeek(year, month) - 1;
    }

    public static int getPrevMonth(int month) {
        return month == Calendar.JANUARY ? Calendar.DECEMBER : month - 1;
    }

    public static int getPrevYear(int year, int month) {
        return month == Calendar.JANUARY ? year - 1 : year;
    }

    public static int getNextMonth(int month) {
        return month == Calendar.DECEMBER ? Calendar.JANUARY : month + 1;
    }

    public static int getNextYear(int year, int month) {
        return month == Calendar.DECEMBER ? year + 1 : year;
    }

    /** "yyyy-MM-dd", e.g. (2024, 0, 5) gives "2024-01-05": the key of the mark and background maps. */
    public static String formatDate(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device locale, so keys built on any device
        // match.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
