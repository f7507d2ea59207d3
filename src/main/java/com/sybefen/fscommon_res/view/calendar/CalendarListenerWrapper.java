/*
 * Empty implementation of every ICalendarListener callback; a caller subclasses it and overrides
 * only the events it handles, while the week, month, pick, reset and confirm events it leaves
 * alone do nothing.
 */
package com.sybefen.fscommon_res.view.calendar;

import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;

import java.util.List;

/** ICalendarListener whose methods do nothing, for listeners that need only some of them. */
public class CalendarListenerWrapper implements ICalendarListener {
    @Override
    public void onWeekChanged(CalendarLayout view, int year, int month, int weekth) {
    }

    @Override
    public void onMonthChanged(CalendarLayout view, int year, int month) {
    }

    @Override
    public void onDateSelected(CalendarLayout view, int year, int month, int day) {
    }

    @Override
    public void onReset(CalendarLayout view) {
    }

    @Override
    public void onConfirm(CalendarLayout view, List<DateBean> dates) {
    }
}
