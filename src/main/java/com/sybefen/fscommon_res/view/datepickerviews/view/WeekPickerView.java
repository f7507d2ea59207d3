/*
 * Shows 105 weeks on one wheel, always centred on the week that holds the picked day. showValue
 * records that week's Monday in centerMonday and labels every entry relative to it, and readValue
 * turns the chosen index back into a Monday using the same centerMonday. readValue therefore
 * depends on showValue having run first; the constructor's refresh makes sure of that. After each
 * pick the base class calls refresh, which centres the list again on the new week.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;

import com.sybefen.cmviews.wheels.ArrayWheelAdapter;
import com.sybefen.cmviews.wheels.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One wheel of weeks (Monday to Sunday), 52 weeks either side of the picked one. The picked
 * period runs from Monday 0:00 to the end of Sunday.
 */
public class WeekPickerView extends WheelPickerView {
    private static final int SPAN = 52;
    private final WheelView weekWheel;
    private Calendar centerMonday;

    public WeekPickerView(Context context) {
        super(context);
        weekWheel = addWheel("");
        refresh();
    }

    static Calendar mondayOf(Calendar c) {
        Calendar monday = startOfDay(c);
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the days to step back are Monday
        // (2) → 0, Saturday (7) → 12 % 7 = 5 and Sunday (1) → 6.
        int shift = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -shift);
        return monday;
    }

    @Override
    protected void showValue() {
        centerMonday = mondayOf(calendar);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // 52 weeks before, the picked week, and 52 weeks after make SPAN * 2 + 1 = 105 entries,
        // with the picked week at index SPAN.
        String[] weeks = new String[SPAN * 2 + 1];
        for (int i = 0; i < weeks.length; i++) {
            Calendar start = (Calendar) centerMonday.clone();
            start.add(Calendar.WEEK_OF_YEAR, i - SPAN);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, 6);
            // Each label runs from the Monday to the Sunday six days later, in the form
            // yyyy.MM.dd-yyyy.MM.dd.
            weeks[i] = format.format(start.getTime()) + "-" + format.format(end.getTime());
        }
        weekWheel.setAdapter(new ArrayWheelAdapter<String>(weeks, 21));
        weekWheel.setCurrentItem(SPAN);
    }

    @Override
    protected void readValue() {
        Calendar start = (Calendar) centerMonday.clone();
        // The index counts weeks from the centre: index 50 is two weeks before centerMonday, and
        // index 52 is the same week.
        start.add(Calendar.WEEK_OF_YEAR, weekWheel.getCurrentItem() - SPAN);
        calendar.setTimeInMillis(start.getTimeInMillis());
    }

    @Override
    public Calendar getCalendar() {
        // The Monday is derived again from calendar, because clamping may have moved it off a
        // Monday.
        return mondayOf(calendar);
    }

    @Override
    public Calendar getEndCalendar() {
        Calendar sunday = mondayOf(calendar);
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(sunday);
    }
}
