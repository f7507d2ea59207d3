/*
 * Callback contract from a MonthView to whatever holds it; the month-base difference between
 * paging and picking has to be kept when the calls are forwarded.
 */
package com.sybefen.fscommon_res.view.calendar;

import com.sybefen.fscommon_res.view.calendar.base.MonthView;

/**
 * Told by a MonthView when it pages to another week or month and when a day is picked in
 * single-choice mode. Paging reports the month 1-based (January = 1); a picked day reports it
 * 0-based, as Calendar does.
 */
public interface IMonthViewListener {
    /** weekth: the shown row of the month's grid, from 0. */
    void onWeekChanged(MonthView view, int year, int month, int weekth);

    /**
     * Unlike the other two callbacks it is not given the view, so a listener shared by several
     * views cannot tell them apart here.
     */
    void onMonthChanged(int year, int month);

    void onDateSelected(MonthView view, int year, int month, int day);
}
