/*
 * Checks two date rules. One is where MonthWeekPickerView lands when its month wheel moves from
 * the last week of March 2026 to February. The other is which month type
 * DateUtils.getWeekDateBeans gives the days of the week holding 2 September 2026.
 */
package com.sybefen.fscommon_res.view;

import static org.junit.Assert.assertEquals;

import com.sybefen.cmviews.wheels.WheelView;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;
import com.sybefen.fscommon_res.view.datepickerviews.view.MonthWeekPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickRulesTest {

    @Test
    public void theSixthWeekStaysInAShorterMonthWhenTheMonthWheelMoves() {
        MonthWeekPickerView picker = new MonthWeekPickerView(RuntimeEnvironment.getApplication());
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.set(2026, Calendar.MARCH, 30);
        picker.setCalendar(lastWeek);
        ((WheelView) picker.getChildAt(1)).setCurrentItem(Calendar.FEBRUARY);
        Calendar picked = picker.getCalendar();
        assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
        // March 2026 starts on a Sunday, so with Monday-based weeks Monday 30 March falls in the
        // sixth week. February 2026 has only five such weeks, the last starting Monday 23
        // February, so the picker must fall back to that week.
        assertEquals(23, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theWeekOfTheFirstMarksOnlyDaysBeforeItAsLastMonth() {
        // 2 September 2026 is a Wednesday: its Monday is 31 August, its Tuesday 1 September.
        DateBean[] week = DateUtils.getWeekDateBeans(2026, Calendar.SEPTEMBER, 2);
        assertEquals(DateBean.MonthType.LAST_MONTH, week[0].getMonthType());
        // The month boundary must fall exactly between index 0 and index 1, not one day off either
        // way.
        assertEquals(DateBean.MonthType.CURRENT_MONTH, week[1].getMonthType());
    }
}
