package com.sybefen.fscommon_res.view.calendar;

import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;

import java.util.List;

/** Told when the calendar shows another week or month, and when picked dates are confirmed or reset. */
public interface ICalendarListener {
    void onWeekChanged(CalendarLayout view, int year, int month, int weekth);

    void onMonthChanged(CalendarLayout view, int year, int month);

    void onReset(CalendarLayout view);

    void onConfirm(CalendarLayout view, List<DateBean> dates);
}
