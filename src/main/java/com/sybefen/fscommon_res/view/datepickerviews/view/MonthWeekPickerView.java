/*
 * Counts weeks from the Monday that WeekPickerView.mondayOf gives for the 1st. showValue derives
 * the week count and the held date's index; readValue turns the wheel positions back into a start
 * date cut to the month, and getEndCalendar cuts the week's end the same way.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.NumericWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/**
 * Year, month and "week N" of that month, weeks running Monday to Sunday and counted from the week
 * holding the 1st. The period is that week, cut to the month.
 */
public class MonthWeekPickerView extends WheelPickerView {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView weekWheel;

    public MonthWeekPickerView(Context context) {
        super(context);
        yearWheel = addWheel("年");
        yearWheel.setAdapter(new NumericWheelAdapter(DatePickerView.MIN_YEAR, DatePickerView.MAX_YEAR));
        monthWheel = addWheel("月");
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        weekWheel = addWheel("");
        refresh();
    }

    private static Calendar firstMonday(Calendar month) {
        Calendar first = startOfDay(month);
        first.set(Calendar.DAY_OF_MONTH, 1);
        return WeekPickerView.mondayOf(first);
    }

    private int weekCount() {
        Calendar last = startOfDay(calendar);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        long days = WeekPickerView.mondayOf(last).getTimeInMillis() - firstMonday(calendar).getTimeInMillis();
        // Rounding absorbs a daylight-saving hour in the millisecond gap. Example: a 31-day month
        // starting on a Wednesday has its first Monday two days before the 1st and its last Monday
        // on the 27th, 28 days apart, so four steps plus one gives five weeks.
        return (int) Math.round(days / (7 * 24 * 3600 * 1000.0)) + 1;
    }

    @Override
    protected void showValue() {
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - DatePickerView.MIN_YEAR);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        String[] weeks = new String[weekCount()];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = "第" + (i + 1) + "周";
        }
        // Rebuilt each time, because the count varies from four to six with the month.
        weekWheel.setAdapter(new ArrayWheelAdapter<String>(weeks, 3));
        long days = WeekPickerView.mondayOf(calendar).getTimeInMillis() - firstMonday(calendar).getTimeInMillis();
        weekWheel.setCurrentItem((int) Math.round(days / (7 * 24 * 3600 * 1000.0)));
    }

    @Override
    protected void readValue() {
        Calendar month = startOfDay(calendar);
        month.set(DatePickerView.MIN_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        Calendar start = firstMonday(month);
        start.add(Calendar.WEEK_OF_YEAR, weekWheel.getCurrentItem());
        Calendar last = startOfDay(month);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A week index kept from a longer month can run past this month's end; the start then
        // falls back to the last week.
        if (start.after(last)) {
            start = WeekPickerView.mondayOf(last);
        }
        // Week 0 may start in the previous month, so the start is raised to the 1st.
        if (start.before(month)) {
            start = month;
        }
        calendar.setTimeInMillis(start.getTimeInMillis());
    }

    @Override
    public Calendar getEndCalendar() {
        Calendar end = WeekPickerView.mondayOf(calendar);
        end.add(Calendar.DAY_OF_MONTH, 6);
        Calendar monthEnd = startOfDay(calendar);
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A week starting on Monday the 27th of a 31-day month would end on the next month's 2nd,
        // so it ends on the 31st instead.
        return endOfDay(end.after(monthEnd) ? monthEnd : end);
    }
}
