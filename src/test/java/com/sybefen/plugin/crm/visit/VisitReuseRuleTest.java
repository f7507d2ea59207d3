/*
 * Calls VisitReuseAct.checkIsContainDays directly on an activity made with new, outside any
 * lifecycle. Each call passes a rule mode, a comma-separated string of chosen days, and the range
 * ends in milliseconds built by day(). The cases cover weekday rules, day-of-month rules that fall
 * outside a short month, and modes with no chosen days.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybefen.plugin.crm.visit.beans.VisitRuleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Saving a visit reuse rule needs at least one chosen repeat day inside the validity range (both
 * ends included); weekdays are stored Monday=1..Sunday=7, month days 1..31.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitReuseRuleTest {

    /**
     * Builds local-midnight milliseconds for a calendar date, taking the month as 1-based.
     */
    private static long day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so two calls for the same date
        // give equal values. The both-ends-included checks depend on this.
        c.clear();
        // Calendar months are 0-based, so December is passed as 11.
        c.set(year, month - 1, dayOfMonth);
        return c.getTimeInMillis();
    }

    /**
     * Made with new rather than through Robolectric, so only methods that don't need a created
     * activity can be called on it.
     */
    private final VisitReuseAct act = new VisitReuseAct();

    @Test
    public void weeklyRuleNeedsAChosenWeekdayInTheRange() {
        // 2026-12-15 is a Tuesday, 2026-12-20 a Sunday, 2026-12-21 a Monday.
        assertFalse(act.checkIsContainDays(VisitRuleMode.WEEK, "1", day(2026, 12, 15), day(2026, 12, 20)));
        // Extending the range to the 21st adds Monday (1), so the same rule now passes.
        assertTrue(act.checkIsContainDays(VisitRuleMode.WEEK, "1", day(2026, 12, 15), day(2026, 12, 21)));
        // A one-day range on Sunday the 20th passes because 7 is Sunday. This shows that a range
        // whose start equals its end is still searched.
        assertTrue(act.checkIsContainDays(VisitRuleMode.WEEK, "3,7", day(2026, 12, 20), day(2026, 12, 20)));
    }

    @Test
    public void monthlyRuleNeedsAChosenDayOfMonthInTheRange() {
        // February 2027 has 28 days, so neither the 30th nor the 31st falls in the range.
        assertFalse(act.checkIsContainDays(VisitRuleMode.MONTH, "30,31", day(2027, 2, 1), day(2027, 2, 28)));
        // Extending the end to 30 March brings in the 30th of March, so the rule passes.
        assertTrue(act.checkIsContainDays(VisitRuleMode.MONTH, "30,31", day(2027, 2, 1), day(2027, 3, 30)));
    }

    @Test
    public void noRepeatAlwaysPassesAndOtherRulesNeedChosenDays() {
        // The no-repeat mode passes even with no chosen days and a zero range.
        assertTrue(act.checkIsContainDays(VisitRuleMode.NULL, "", 0, 0));
        assertFalse(act.checkIsContainDays(VisitRuleMode.USER_DEFINED, "", day(2026, 12, 1), day(2026, 12, 31)));
        // With one listed value, the user-defined mode passes over the same range where an empty
        // list fails.
        assertTrue(act.checkIsContainDays(VisitRuleMode.USER_DEFINED, "1797000000000", day(2026, 12, 1), day(2026, 12, 31)));
        assertFalse(act.checkIsContainDays(VisitRuleMode.WEEK, "", day(2026, 12, 1), day(2026, 12, 31)));
    }
}
