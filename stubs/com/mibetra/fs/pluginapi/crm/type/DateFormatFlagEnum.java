// Stand-in for the host app's precision of a date in the date-range editor (year, month, day...).
package com.mibetra.fs.pluginapi.crm.type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public enum DateFormatFlagEnum {
    YEAR_MONTH, ALL, YEAR, MONTH, DAY;

    /** Sets the calendar to the date text ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss"); text that does not parse leaves it. */
    public static void updateCalendar(Calendar calendar, String date, DateFormatFlagEnum flag) {
        if (calendar == null || date == null) return;
        String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (ParseException ignored) {
        }
    }

    /** The calendar's date as this precision shows it: 2023年, 6月, 2023年6月, 15日, or 2023年6月15日. */
    public String getValueWithUnit(Calendar c) {
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
        switch (this) {
            case YEAR: return y + "年";
            case MONTH: return m + "月";
            case YEAR_MONTH: return y + "年" + m + "月";
            case DAY: return d + "日";
            default: return y + "年" + m + "月" + d + "日";
        }
    }
}
