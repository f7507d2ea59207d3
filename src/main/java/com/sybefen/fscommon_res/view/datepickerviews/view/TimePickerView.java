/*
 * Lets the user pick an hour and a minute in either 24-hour or 12-hour form. There is no AM/PM
 * wheel, so in 12-hour form readValue keeps the half of the day that the calendar already holds.
 * The minute wheel lists only multiples of the interval, and showValue rounds the stored minute
 * down to the nearest of them. setMinuteInterval rebuilds that wheel and redraws, and the
 * constructor relies on it to create the first minute adapter.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.NumericWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/** Hour and minute wheels; the minute wheel steps by the minute interval. */
public class TimePickerView extends WheelPickerView {
    private final boolean is24Hour;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private int minuteInterval = 1;

    public TimePickerView(Context context, boolean is24Hour) {
        super(context);
        this.is24Hour = is24Hour;
        hourWheel = addTimeWheels("时");
        hourWheel.setAdapter(is24Hour ? new NumericWheelAdapter(0, 23) : new NumericWheelAdapter(1, 12));
        hourWheel.setCyclic(true);
        minuteWheel = addWheel("分");
        minuteWheel.setCyclic(true);
        // This call builds the minute adapter, which the wheel has no other source for, and it
        // runs refresh once the hour wheel exists.
        setMinuteInterval(1);
    }

    /** Hook for subclasses that put wheels before the hour wheel. */
    WheelView addTimeWheels(String hourLabel) {
        return addWheel(hourLabel);
    }

    public void setMinuteInterval(int minuteInterval) {
        // Values below 1 become 1, so the divisions below never use zero.
        this.minuteInterval = Math.max(1, minuteInterval);
        // 59 / interval + 1 entries: an interval of 15 gives 4 entries (00, 15, 30, 45), an
        // interval of 7 gives 9 entries up to 56, and any interval of 60 or more gives only "00".
        String[] minutes = new String[(59 / this.minuteInterval) + 1];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format("%02d", i * this.minuteInterval);
        }
        minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes, 2));
        refresh();
    }

    @Override
    protected void showValue() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Item 0 shows 1, so hour 0 maps to (0 + 11) % 12 = 11, the "12" entry, and hour 13 maps
        // to 0, the "1" entry.
        hourWheel.setCurrentItem(is24Hour ? hour : (hour + 11) % 12);
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE) / minuteInterval);
    }

    @Override
    protected void readValue() {
        int hour = hourWheel.getCurrentItem();
        if (!is24Hour) {
            // This reverses showValue: item 11 ("12") gives 0, plus 12 if the stored hour was in
            // the afternoon, so noon stays at 12 and midnight stays at 0.
            hour = (hour + 1) % 12 + (calendar.get(Calendar.HOUR_OF_DAY) >= 12 ? 12 : 0);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem() * minuteInterval);
        // The picked time is whole minutes, so seconds and milliseconds are cleared.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
