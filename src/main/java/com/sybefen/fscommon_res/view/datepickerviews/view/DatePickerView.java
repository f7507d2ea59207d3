/*
 * Date wheels over the inherited calendar: showValue copies calendar fields into wheel positions
 * and readValue writes the positions back, with year, month and day mapped to item indexes by
 * fixed offsets.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.view.View;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.NumericWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/** Year, month and day wheels (each can be hidden), and optionally a morning/afternoon wheel. */
public class DatePickerView extends WheelPickerView {
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2100;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private WheelView amPmWheel;

    public DatePickerView(Context context) {
        super(context);
        yearWheel = addWheel("年");
        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR));
        monthWheel = addWheel("月");
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        // The month and day wheels wrap around; the year wheel stops at its ends.
        monthWheel.setCyclic(true);
        dayWheel = addWheel("日");
        dayWheel.setCyclic(true);
        refresh();
    }

    public void hideYear() {
        yearWheel.setVisibility(View.GONE);
    }

    public void hideMonth() {
        monthWheel.setVisibility(View.GONE);
    }

    public void hideDay() {
        dayWheel.setVisibility(View.GONE);
    }

    /** Adds a 上午/下午 wheel: morning picks 0:00, afternoon 12:00 of the day. */
    public void showAmPm() {
        amPmWheel = addWheel("");
        amPmWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"上午", "下午"}, 2));
        refresh();
    }

    @Override
    protected void showValue() {
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - MIN_YEAR);
        // Calendar's 0-based month is the item index directly.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day adapter is rebuilt for each shown month, so it offers 28 to 31 days.
        dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (amPmWheel != null) {
            amPmWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1);
        }
    }

    @Override
    protected void readValue() {
        int year = MIN_YEAR + yearWheel.getCurrentItem();
        int month = monthWheel.getCurrentItem();
        // A clone set to the 1st measures the newly picked month without changing calendar, whose
        // current day may not exist in that month. Example: day item 30 (the 31st) with a 30-day
        // month picked gives day 30.
        Calendar first = (Calendar) calendar.clone();
        first.set(year, month, 1);
        int day = Math.min(dayWheel.getCurrentItem() + 1, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(year, month, day);
        if (amPmWheel != null) {
            // Only the hour and minute change; seconds and milliseconds stay as they were.
            calendar.set(Calendar.HOUR_OF_DAY, amPmWheel.getCurrentItem() == 0 ? 0 : 12);
            calendar.set(Calendar.MINUTE, 0);
        }
    }
}
