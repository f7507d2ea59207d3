/*
 * Wraps a Date with a month category for a calendar grid, defaulting to the current month.
 * Ordering compares exact millisecond times, while equality and hashing compare only the calendar
 * day. Two beans on the same day at different hours are therefore equal, yet they order as -1 or
 * 1.
 */
package com.sybefen.fscommon_res.view.calendar.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateBean implements Comparable, Serializable {
    public enum MonthType {
        LAST_MONTH, CURRENT_MONTH, NEXT_MONTH, CURRENT_MONTH_CANT_SELECTED
    }

    private Date date;
    private MonthType monthType = MonthType.CURRENT_MONTH;


    @Override
    public int compareTo(Object o) {
        return compareDate((DateBean) o);
    }

    public DateBean() {
    }

    public DateBean(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public MonthType getMonthType() {
        return monthType;
    }

    public void setMonthType(MonthType monthType) {
        this.monthType = monthType;
    }

    @Override
    public String toString() {
        // Builds a new formatter on each call and prints only the day, for example 2020-03-15.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(getDate());
    }

    public int compareDate(DateBean date) {
        if (this.getDate().getTime() < date.getDate().getTime()) {
            return -1;
        } else if (this.getDate().getTime() == date.getDate().getTime()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        Date tempDate = ((DateBean) o).getDate();
        return (this.date.getYear() == tempDate.getYear())
                && (this.date.getMonth() == tempDate.getMonth())
                && (this.date.getDate() == tempDate.getDate());
    }

    @Override
    public int hashCode() {
        // Date.getYear counts from 1900 and getMonth from 0, so 15 March 2020 gives 120*1000 +
        // 2*100 + 15 = 120215; same-day beans share a hash, matching equals.
        return date.getYear() * 1000 + date.getMonth() * 100 + date.getDate();
    }
}
