/*
 * Lets the user pick a year and a quarter, and reports that quarter as a whole period. showValue
 * fills the wheels from the shared calendar, and readValue writes a turn back into it; the base
 * class then clamps the value and redraws. getCalendar and getEndCalendar work out the quarter's
 * first and last millisecond from whatever day the calendar holds, so a clamped mid-quarter day
 * still reports its full quarter.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.NumericWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.util.Calendar;

/** Year and quarter wheels; the period runs from the quarter's first day to its last. */
public class QuarterPickerView extends WheelPickerView {
    private final WheelView yearWheel;
    private final WheelView quarterWheel;

    public QuarterPickerView(Context context) {
        super(context);
        yearWheel = addWheel("年");
        yearWheel.setAdapter(new NumericWheelAdapter(DatePickerView.MIN_YEAR, DatePickerView.MAX_YEAR));
        quarterWheel = addWheel("");
        quarterWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"第一季度", "第二季度", "第三季度", "第四季度"}, 4));
        refresh();
    }

    @Override
    protected void showValue() {
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - DatePickerView.MIN_YEAR);
        // Integer division gives the quarter index: May, which is Calendar month 4, gives 4 / 3 =
        // 1, the second entry.
        quarterWheel.setCurrentItem(calendar.get(Calendar.MONTH) / 3);
    }

    @Override
    protected void readValue() {
        calendar.setTimeInMillis(startOfDay(calendar).getTimeInMillis());
        // The month is the index times three, on day 1, so index 2 gives July 1 at 0:00, because
        // the line above cleared the time first.
        calendar.set(DatePickerView.MIN_YEAR + yearWheel.getCurrentItem(), quarterWheel.getCurrentItem() * 3, 1);
    }

    @Override
    public Calendar getCalendar() {
        Calendar start = startOfDay(calendar);
        // Rounds the month down to the quarter's first month, so August (7) gives 7 / 3 * 3 = 6,
        // which is July.
        start.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        start.set(Calendar.DAY_OF_MONTH, 1);
        return start;
    }

    @Override
    public Calendar getEndCalendar() {
        Calendar end = getCalendar();
        end.add(Calendar.MONTH, 3);
        // Going from July 1 0:00 forward three months reaches October 1, and one millisecond less
        // is September 30 23:59:59.999.
        end.add(Calendar.MILLISECOND, -1);
        return end;
    }
}
