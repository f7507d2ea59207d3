/*
 * Checks DataBoardDateUtil's day text (year-month-day) and month text (year-month) against local
 * midnights built by at. It also checks that formatting then parsing returns the same instant, and
 * that text which is not a real date yields 0, or null from parseDayCalendar.
 */
package com.sybefen.plugin.crm.data_board.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

/** The dates of the data board's filter buttons: days and months, and where their ranges start. */
public class DataBoardDateUtilTest {

    /**
     * Builds the expected milliseconds in the default time zone. clear() drops the current time of
     * day and milliseconds, so the result is local midnight. The month argument is 1-based here:
     * at(y, 3, d) sets Calendar month 2.
     */
    private static long at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayAndMonthStartAtTheirFirstMillisecond() {
        assertEquals(at(2017, 3, 15), DataBoardDateUtil.parseDay("2017-03-15"));
        assertEquals(at(2017, 3, 1), DataBoardDateUtil.parseMonth("2017-03"));
    }

    @Test
    public void formattedDatesParseBack() {
        long day = at(2016, 12, 31);
        assertEquals("2016-12-31", DataBoardDateUtil.formatDay(day));
        // The round trip only holds because day is itself a midnight, so formatting loses nothing
        // that parsing has to restore.
        assertEquals(day, DataBoardDateUtil.parseDay(DataBoardDateUtil.formatDay(day)));
        assertEquals("2016-12", DataBoardDateUtil.formatMonth(day));
        // A month parses to its first day, so the month of any day in it comes back as day 1, not
        // as the day itself.
        assertEquals(at(2016, 12, 1), DataBoardDateUtil.parseMonth(DataBoardDateUtil.formatMonth(day)));
    }

    @Test
    public void textThatIsNoDateGivesNoBound() {
        // Day 30 of month 2 is expected to give 0 rather than roll over into month 3; 0 stands for
        // no bound.
        assertEquals(0, DataBoardDateUtil.parseDay("2017-02-30"));
        assertEquals(0, DataBoardDateUtil.parseDay("开始日期"));
        assertEquals(0, DataBoardDateUtil.parseMonth(null));
        assertNull(DataBoardDateUtil.parseDayCalendar("2017-13-01"));
    }
}
