/*
 * Wraps the platform CalendarView as an ITimePicker: the local calendar follows each tapped day,
 * and the start and end are read back as the bounds of that day through WheelPickerView's helpers.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.util.Calendar;

/** A month calendar to tap a day on; the period is that whole day. */
public class CalendarPickerView extends FrameLayout implements ITimePicker {
    private final CalendarView calendarView;
    /**
     * Mirrors the CalendarView's selection, because the getters read this field rather than the
     * widget.
     */
    private final Calendar calendar = Calendar.getInstance();

    public CalendarPickerView(Context context) {
        super(context);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Only the year, month and day change, so the time of day from setCalendar or
                // construction stays until getCalendar and getEndCalendar round it.
                calendar.set(year, month, dayOfMonth);
            }
        });
    }

    @Override
    public void setCalendar(Calendar c) {
        // A null argument is ignored and the current day stays picked; the bound setters below
        // treat null the same way.
        if (c != null) {
            calendar.setTimeInMillis(c.getTimeInMillis());
            calendarView.setDate(c.getTimeInMillis());
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        if (minDate != null) {
            calendarView.setMinDate(minDate.getTimeInMillis());
        }
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        if (maxDate != null) {
            calendarView.setMaxDate(maxDate.getTimeInMillis());
        }
    }

    @Override
    public Calendar getCalendar() {
        return WheelPickerView.startOfDay(calendar);
    }

    @Override
    public Calendar getEndCalendar() {
        return WheelPickerView.endOfDay(calendar);
    }
}
