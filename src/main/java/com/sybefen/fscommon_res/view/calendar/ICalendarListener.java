/*
 * Callback contract between a CalendarLayout and its user; every method passes the layout first,
 * so one listener can serve several calendars.
 */
package com.sybefen.fscommon_res.view.calendar;

import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;

import java.util.List;

/**
 * Told when the calendar shows another week or month (month 1-based), when a day is picked, and
 * when picked dates are confirmed or reset.
 */
public interface ICalendarListener {
    void onWeekChanged(CalendarLayout view, int year, int month, int weekth);

    void onMonthChanged(CalendarLayout view, int year, int month);

    /** A day picked in single-choice mode; month is 0-based. */
    void onDateSelected(CalendarLayout view, int year, int month, int day);

    void onReset(CalendarLayout view);

    /**
     * dates: the picked days being confirmed, as DateBean entries.
     */
    void onConfirm(CalendarLayout view, List<DateBean> dates);
}
