/*
 * Puts a leading "days ago" wheel before the time wheels: showValue turns the held date into a day
 * count, and readValue turns the wheel back into today minus that count while TimePickerView reads
 * the time.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/**
 * Time picker for correcting a time: when values are given, a first wheel shows them and item i
 * means i days before today; without values it is a plain time picker.
 */
public class CorrectionTimePickerView extends TimePickerView {
    private WheelView dayWheel;
    private String[] values;

    public CorrectionTimePickerView(Context context, boolean is24Hour, String[] values) {
        super(context, is24Hour);
        if (values != null && values.length > 0) {
            this.values = values;
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(values, 4));
            // refresh redraws so the new wheel shows the held date.
            refresh();
        } else {
            dayWheel.setVisibility(GONE);
        }
    }

    @Override
    WheelView addTimeWheels(String hourLabel) {
        // Created before the superclass's wheels, so it sits first; the constructor body uses
        // dayWheel without assigning it.
        dayWheel = addWheel("");
        return super.addTimeWheels(hourLabel);
    }

    @Override
    protected void showValue() {
        super.showValue();
        if (values != null) {
            Calendar today = startOfDay(Calendar.getInstance());
            // A date two days back gives item 2; future dates give 0, and dates older than the
            // list give the last item.
            long days = (today.getTimeInMillis() - startOfDay(calendar).getTimeInMillis()) / (24L * 3600 * 1000);
            dayWheel.setCurrentItem((int) Math.max(0, Math.min(days, values.length - 1)));
        }
    }

    @Override
    protected void readValue() {
        super.readValue();
        if (values != null) {
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DAY_OF_MONTH, -dayWheel.getCurrentItem());
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }
}
