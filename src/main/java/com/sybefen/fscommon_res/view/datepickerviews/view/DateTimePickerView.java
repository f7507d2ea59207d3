/*
 * Adds hour and minute wheels after DatePickerView's; showValue and readValue let the date wheels
 * work first, then handle the time, and readValue also zeroes seconds and milliseconds.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.NumericWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/** Year, month and day wheels followed by hour and minute wheels. */
public class DateTimePickerView extends DatePickerView {
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private int minuteInterval = 1;

    public DateTimePickerView(Context context) {
        super(context);
        hourWheel = addWheel("时");
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        minuteWheel = addWheel("分");
        minuteWheel.setCyclic(true);
        setMinuteInterval(1);
    }

    public void setMinuteInterval(int minuteInterval) {
        // Intervals below 1 become 1; the wheel lists the multiples of the interval up to 59, so
        // 15 gives 00, 15, 30, 45 and 7 gives nine entries up to 56.
        this.minuteInterval = Math.max(1, minuteInterval);
        String[] minutes = new String[(59 / this.minuteInterval) + 1];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format("%02d", i * this.minuteInterval);
        }
        minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes, 2));
        refresh();
    }

    @Override
    protected void showValue() {
        super.showValue();
        // These are null until this constructor assigns them, which covers a showValue call that
        // arrives earlier from the superclass constructor.
        if (hourWheel != null && minuteWheel != null) {
            hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            // A minute off the grid shows the step below it: 44 with interval 15 shows 30.
            minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE) / minuteInterval);
        }
    }

    @Override
    protected void readValue() {
        super.readValue();
        calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem() * minuteInterval);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
