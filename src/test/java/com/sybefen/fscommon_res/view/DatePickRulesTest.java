package com.sybefen.fscommon_res.view;

import static org.junit.Assert.assertEquals;

import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickRulesTest {

    @Test
    public void theWeekOfTheFirstMarksOnlyDaysBeforeItAsLastMonth() {
        // 2 September 2026 is a Wednesday: its Monday is 31 August, its Tuesday 1 September.
        DateBean[] week = DateUtils.getWeekDateBeans(2026, Calendar.SEPTEMBER, 2);
        assertEquals(DateBean.MonthType.LAST_MONTH, week[0].getMonthType());
        assertEquals(DateBean.MonthType.CURRENT_MONTH, week[1].getMonthType());
    }
}
