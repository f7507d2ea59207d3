/*
 * Builds Monday-first calendar data: seven-day week rows and 42-cell month grids of DateBean items
 * tagged as previous, current or next month, or as unselectable against optional min and max
 * bounds, plus the row a date occupies in such a grid. Offset helpers turn a month or week offset
 * into a concrete year, month and day, which the grid builders then expand. Several methods share
 * one static Calendar, setting the fields they need and reading it within the same call. Also
 * counts week-of-year distance between two dates and converts between epoch milliseconds and
 * DateBean values truncated to local midnight.
 */
package com.sybefen.fscommon_res.view.calendar.util;

import com.sybefen.fscommon_res.view.calendar.bean.DateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    /**
     * Shared by addMonths, getDateByWeekOffset, getWeekDateBeans and getMonthDateBeans; each of
     * them sets the date fields it needs before reading.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Compares year, month and day as read by the deprecated Date getters in the default time
     * zone, so different times on one local day match; a null argument throws
     * NullPointerException.
     */
    public static boolean isSameDay(Date firstDate, Date secondDate) {
        return firstDate.getYear() == secondDate.getYear() && firstDate.getMonth() == secondDate.getMonth() && firstDate.getDate() == secondDate.getDate();
    }

    /**
     * Counts weeks between two dates, positive when aDate is later and negative when it is
     * earlier, by summing week-of-year numbers across the years between them and then taking one
     * off when aDate is a Sunday. Equal instants leave inc at 0, so the product is 0 before the
     * Sunday adjustment.
     */
    public static long getWeekDistance(Date aDate, Date bDate) {
        int inc = 0;
        Calendar jCal = Calendar.getInstance();
        jCal.setTime(aDate);
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        long distance;
        // 确定哪个日期较早
        if (aDate.getTime() > bDate.getTime()) {
            cal1.setTime(aDate);
            cal2.setTime(bDate);
            // inc carries the sign of the result, while cal1 holds the later date and cal2 the
            // earlier one.
            inc = 1;
        } else if (aDate.getTime() < bDate.getTime()) {
            inc = -1;
            cal1.setTime(bDate);
            cal2.setTime(aDate);
        }

        int weekdiffOfYear = 0;

        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {//如果为同一年
            // Weeks 20 and 17 give 3, or -3 when aDate is the earlier date.
            weekdiffOfYear = inc * (getWeekOfYear(cal1) - getWeekOfYear(cal2));
            distance = adjustForSunday(weekdiffOfYear, jCal);
            return distance;
        } else {//不是同一年
            Calendar cal_1 = Calendar.getInstance();
            Calendar cal_2 = Calendar.getInstance();
            cal_1.set(cal2.get(Calendar.YEAR), Calendar.DECEMBER, 31);
            cal_2.set(cal2.get(Calendar.YEAR), Calendar.JANUARY, 1);

            if (cal2.get(Calendar.YEAR) < cal1.get(Calendar.YEAR)) {
                weekdiffOfYear += getWeekOfYear(cal_1) - getWeekOfYear(cal2);
                // Calendar.SATURDAY is 7; when weeks start on Sunday and Dec 31 is not a Saturday,
                // its week runs on into next year's week 1, and subtracting one stops that week
                // being counted in both years.
                if (cal_1.get(Calendar.DAY_OF_WEEK) != 7) {
                    weekdiffOfYear -= 1;
                }

            }
            // Adds each full year strictly between the two, reusing cal_1 as that year's Dec 31
            // with the same Saturday correction; adjacent years skip the loop.
            for (int i = cal2.get(Calendar.YEAR) + 1; i < cal1.get(Calendar.YEAR); i++) {
                cal_2.add(Calendar.YEAR, 1);
                cal_1.set(Calendar.YEAR, i);
                weekdiffOfYear += getWeekOfYear(cal_1);
                if (cal_1.get(Calendar.DAY_OF_WEEK) != 7) {
                    weekdiffOfYear -= 1;
                }

            }
            cal_2.set(Calendar.YEAR, cal1.get(Calendar.YEAR));
            // The later year adds its own week number to the carried total, e.g. 3 weeks left plus
            // week 2 gives 5, before the sign is applied.
            weekdiffOfYear = inc * (getWeekOfYear(cal1) + weekdiffOfYear);

            distance = adjustForSunday(weekdiffOfYear, jCal);

            return distance;
        }


    }

    /**
     * A late-December day reported as week 1 of next year gets the week seven days earlier plus
     * one, e.g. 51 + 1 = 52; the calendar is moved back and then forward again, ending where it
     * started.
     */
    private static int getWeekOfYear(Calendar cal) {
        int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        if (weekOfYear == 1 && cal.get(Calendar.MONTH) != Calendar.JANUARY) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
            weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
            cal.add(Calendar.DAY_OF_MONTH, 7);
            weekOfYear = weekOfYear + 1;
            int last_year = cal.get(Calendar.YEAR);
        }

        return weekOfYear;
    }

    /**
     * 处理日历中，日期为星期天的情况
     */
    private static int adjustForSunday(int dis, Calendar cal) {
        // Calendar.SUNDAY is 1; only aDate's calendar is checked, so a Sunday aDate lowers the
        // result by one whatever bDate is, e.g. 3 becomes 2.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            dis -= 1;
        }

        return dis;
    }

    /**
     * Months are zero-based; day 1 is set first so adding months cannot roll past a short month,
     * e.g. 2 months from month 11 gives next year's month 1, and negative counts step back.
     */
    public static int[] addMonths(int monthCount, int year, int month) {
        calendar.set(year, month, 1);
        calendar.add(Calendar.MONTH, monthCount);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)};
    }

    /**
     * From month 10 to next year's month 1 is 12 + (1 - 10) = 3; the result is negative when the
     * end comes first.
     */
    public static int getMonthDiff(int startYear, int startMonth, int endYear, int endMonth) {
        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }

    //计算日期
    public static int[] getDateByWeekOffset(int weekOffset, int currentYear, int currentMonth, int firstDayOfWeek) {
        // The raw day weekOffset * 7 + firstDayOfWeek goes to a lenient Calendar that rolls it
        // across months, e.g. 5 * 7 + 3 = 38 in a 31-day month resolves to day 7 of the next
        // month.
        calendar.set(currentYear, currentMonth, weekOffset * 7 + firstDayOfWeek);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static String formatYearMonth(Date currentDate) {
        String currentMonth;
        // MM gives a two-digit, one-based month; a new formatter is built on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        currentMonth = dateFormat.format(currentDate);
        return currentMonth;
    }

    public static DateBean fromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // Zeroing the time fields keeps only the local date, so two instants on the same local day
        // give equal dates.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new DateBean(calendar.getTime());
    }

    public static long toMillis(DateBean dateBean) {
        return dateBean.getDate().getTime();
    }

    public static ArrayList<DateBean> toDateBeans(List<Long> millList) {
        ArrayList<DateBean> data = new ArrayList<>();
        // A null or empty list gives an empty list; a null element fails when unboxed for
        // fromMillis.
        if (millList == null || millList.size() == 0) {
            return data;
        } else {
            for (Long millis : millList) {
                final DateBean dateBean = fromMillis(millis);
                data.add(dateBean);
            }
        }
        return data;
    }

    public static ArrayList<Long> toMillisList(List<DateBean> dateList) {
        ArrayList<Long> data = new ArrayList<>();
        // Unlike toDateBeans there is no null check, so a null list throws NullPointerException.
        for (DateBean date : dateList) {
            data.add(toMillis(date));
        }
        return data;
    }

    public static DateBean[] getWeekDateBeansByOffset(int weekOffset, int currentYear, int currentMonth, int firstDayOfWeek) {
        // Month types in the result are measured against the resolved month, not currentMonth,
        // since only the resolved values reach getWeekDateBeans.
        int[] dateArray = DateUtils.getDateByWeekOffset(weekOffset, currentYear, currentMonth, firstDayOfWeek);
        // The third value is a resolved day of month.
        DateBean[] rows = getWeekDateBeans(dateArray[0], dateArray[1], dateArray[2]);
        return rows;
    }


    /**
     * Returns the seven days of dayOfMonth's week, Monday first.
     */
    public static DateBean[] getWeekDateBeans(int year, int month, int dayOfMonth) {
        DateBean[] rows = new DateBean[7];
        calendar.set(year, month, dayOfMonth);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);


        // Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7 so the row starts on
        // Monday.
        if (dayOfWeek == 1) {
            dayOfWeek = 7;
        } else {
            dayOfWeek -= 1;
        }


        for (int i = 0; i < 7; i++) {
            Calendar calendarTmp = Calendar.getInstance();
            // Cell i holds dayOfMonth - dayOfWeek + 1 + i, e.g. a Wednesday on day 3 gives days 1
            // to 7; days outside the month roll into the neighbouring one.
            calendarTmp.set(year, month, dayOfMonth - dayOfWeek + 1 + i);
            DateBean item = new DateBean();
            // A day below 1 lies in the previous month; past the month's length the lenient
            // calendar changes month, which the last branch tags NEXT_MONTH.
            if (dayOfMonth - dayOfWeek + 1 + i < 1) {
                item.setMonthType(DateBean.MonthType.LAST_MONTH);
            } else if (calendarTmp.get(Calendar.MONTH) == month) {
                //设置日期为可用状态
                item.setMonthType(DateBean.MonthType.CURRENT_MONTH);
            } else {
                //设置日期为下个月
                item.setMonthType(DateBean.MonthType.NEXT_MONTH);
            }

            calendarTmp.set(Calendar.HOUR_OF_DAY, 0);
            calendarTmp.set(Calendar.MINUTE, 0);
            calendarTmp.set(Calendar.SECOND, 0);
            calendarTmp.set(Calendar.MILLISECOND, 0);
            item.setDate(calendarTmp.getTime());
            rows[i] = item;
        }

        return rows;
    }


    //计算日期行列
    public static DateBean[] getMonthDates(int monthOffset, int currentYear, int currentMonth) {
        return getMonthDateBeansByOffset(monthOffset, currentYear, currentMonth, null, null);
    }

    public static DateBean[] getMonthDateBeansByOffset(int monthOffset, int currentYear, int currentMonth, Calendar min, Calendar max) {
        int[] date = addMonths(monthOffset, currentYear, currentMonth);
        return getMonthDateBeans(date[0], date[1], min, max);
    }

    public static DateBean[] getMonthDateBeans(int currentYear, int currentMonth, Calendar min, Calendar max) {
        // Six rows of seven fit any month: at most 7 leading cells plus 31 days is 38.
        DateBean[] rows = new DateBean[42];
        calendar.set(currentYear, currentMonth, 1);

        int maxMonthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Leading previous-month cells in a Monday-first grid: Tuesday gives 1 up to Sunday 6, and
        // a month starting on Monday gets a full row of 7.
        if (dayOfWeek == 1) {
            dayOfWeek = 6;
        } else if (dayOfWeek == 2) {
            dayOfWeek = 7;
        } else {
            dayOfWeek -= 2;
        }
        // The day is still 1, so stepping back cannot overflow, and month -1 resolves to December
        // of the year before.
        calendar.set(Calendar.MONTH, currentMonth - 1);
        int maxDayOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //上一个月 当前 下一个月
        int nextMonthDay = 1;
        for (int i = 0; i < 42; i++) {
            DateBean item = new DateBean();//月份类型
            if (i < dayOfWeek) {
                // With 2 leading cells before a 30-day previous month, cells 0 and 1 get days 29
                // and 30.
                calendar.set(currentYear, currentMonth - 1, maxDayOfLastMonth - dayOfWeek + i + 1);
                item.setMonthType(DateBean.MonthType.LAST_MONTH);

            } else if (i < maxMonthDay + dayOfWeek) {//本月
                calendar.set(currentYear, currentMonth, i - dayOfWeek + 1);
                item.setMonthType(DateBean.MonthType.CURRENT_MONTH);

            } else {
                //设置日期为下个月
                calendar.set(currentYear, currentMonth, nextMonthDay);
                // The day is set in the current month and then moved one month on, so trailing
                // cells run 1, 2, 3 in the following month, crossing into the next year after
                // December.
                calendar.add(Calendar.MONTH, 1);

                nextMonthDay++;
                item.setMonthType(DateBean.MonthType.NEXT_MONTH);

            }

            //设置日期不可用
            if (min != null && calendar.before(min)) {
                // Bounds overwrite whatever month type the cell got, and the comparison sees the
                // calendar before its time is zeroed below.
                item.setMonthType(DateBean.MonthType.CURRENT_MONTH_CANT_SELECTED);

            }
            if (max != null && max.before(calendar)) {
                item.setMonthType(DateBean.MonthType.CURRENT_MONTH_CANT_SELECTED);

            }

            // The shared calendar otherwise keeps the time of day it had before, so each stored
            // date is made local midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            item.setDate(calendar.getTime());
            rows[i] = item;


        }
        return rows;
    }

    //计算日期所在行
    public static int getRowOfDate(Date date) {
        // Rebuilds the same Monday-first 42-cell layout as getMonthDateBeans for the date's own
        // month and returns i / 7 for the cell holding that date, e.g. with 2 leading cells day 10
        // is cell 11, row 1.
        Calendar intervalCalendar = Calendar.getInstance();
        intervalCalendar.setTime(date);
        int month = intervalCalendar.get(Calendar.MONTH);
        int year = intervalCalendar.get(Calendar.YEAR);
        int day = intervalCalendar.get(Calendar.DATE);

        int maxMonthDay = intervalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        intervalCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int dayOfWeek = intervalCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            dayOfWeek = 6;
        } else if (dayOfWeek == 2) {
            dayOfWeek = 7;
        } else {
            dayOfWeek -= 2;
        }
        intervalCalendar.set(Calendar.MONTH, month - 1);//上一个月 当前 下一个月
        int maxDayOfLastMonth = intervalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int nextMonthDay = 1;
        StringBuffer buff = new StringBuffer();
        buff.append("周一 	周二	周三	周四	周五	周六	周日 \n");
        for (int i = 0; i < 42; i++) {


            if (i < dayOfWeek) {
                intervalCalendar.set(year, month - 1, maxDayOfLastMonth - dayOfWeek + i + 1);
            } else if (i < maxMonthDay + dayOfWeek) {
                intervalCalendar.set(year, month, i - dayOfWeek + 1);
            } else {
                //设置日期为下个月
                intervalCalendar.set(year, month, nextMonthDay);
                intervalCalendar.add(Calendar.MONTH, 1);

                nextMonthDay++;
            }
            intervalCalendar.set(Calendar.HOUR_OF_DAY, 0);
            intervalCalendar.set(Calendar.MINUTE, 0);
            intervalCalendar.set(Calendar.SECOND, 0);
            intervalCalendar.set(Calendar.MILLISECOND, 0);

            int dateY = intervalCalendar.get(Calendar.YEAR);
            int dateM = intervalCalendar.get(Calendar.MONTH);
            int dateD = intervalCalendar.get(Calendar.DATE);
            // Current-month cells cover every day of the month within the 42 cells, so a match is
            // found before the loop ends and the final return 0 is not reached.
            if (year == dateY && dateM == month && dateD == day) {
                return i / 7;
            }
            if (i != 0 && (i + 1) % 7 == 0) {
                buff.append("\n");
            }

        }
        return 0;
    }

}
