/*
 * Converts the picker's WheelTimeHolder (year, month, day and time strings) into display strings
 * and epoch-millisecond bounds, and computes day and month bounds for the current moment. The
 * string methods write zeros or drop parts where a field holds the 未知 marker. The millisecond
 * methods parse the fields as integers and build a Calendar in the default time zone. getStartTime
 * and getEndTime fall back to the current-month methods when the holder is null, and getEndTime
 * builds its result from getStartTime.
 */
package com.sybefen.cmviews.wheels;

import com.sybefen.fxlog.FCLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelTimeUtils {
	private static final String TAG = WheelTimeUtils.class.getSimpleName();

	/**
	 * Used only to format the debug log lines below; Locale.CHINA affects formatting, not the time
	 * zone.
	 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    /**
     * Always yields three dash-separated parts, and a 未知 field becomes zeros: year 未知, month "05",
     * day "12" gives "0000-05-12". Known fields are inserted as given, with no padding.
     */
    public static String toDateString(WheelTimeHolder holder) {
        String result = "";
        if (holder == null) {
            return result;
        }

        if ("未知".equals(holder.year)) {
            result = "0000-";
        } else {
            result = holder.year + "-";
        }
        if ("未知".equals(holder.month)) {
            result += "00-";
        } else {
            result += holder.month + "-";
        }
        if ("未知".equals(holder.day)) {
            result += "00";
        } else {
            result += holder.day;
        }

        return result;
    }


	/**
	 * Joins only the known fields with dashes, so the result has one, two or three parts, or is
	 * empty when all three are 未知.
	 */
	public static String toShortDateString(WheelTimeHolder holder) {
		String result = "";
		if (holder == null) {
			return result;
		}

		if (!"未知".equals(holder.year)) {
			result = holder.year;
		}
		if (!"未知".equals(holder.month)) {
			result += "-" + holder.month;
		}
		if (!"未知".equals(holder.day)) {
			result += "-" + holder.day;
		}
		
		// A 未知 year leaves a leading dash: month "05" and day "12" build "-05-12", which is
		// trimmed here to "05-12".
		if ( result.startsWith("-") ) {
			result = result.substring(1);
		}
		
		return result;
	}

	/**
	 * Uses the same date rules as toDateString, then appends a space and holder.time unchanged,
	 * with no 未知 check on the time.
	 */
	public static String toDateTimeString(WheelTimeHolder holder) {
		String result = "";
		if (holder == null) {
			return result;
		}
		
		if ("未知".equals(holder.year)) {
			result = "0000-";
		} else {
			result = holder.year + "-";
		}
		if ("未知".equals(holder.month)) {
			result += "00-";
		} else {
			result += holder.month + "-";
		}
		if ("未知".equals(holder.day)) {
			result += "00";
		} else {
			result += holder.day;
		}

		result += " " + holder.time;

		return result;
	}

	/**
	 * Parses year, month and day as integers, so 未知 or any other non-numeric field throws
	 * NumberFormatException. The month goes from 1-based to Calendar's 0-based index, and the
	 * clock fields take their actual minimums, giving 00:00:00.000 in the default time zone.
	 */
	public static long getDayStartMillis(WheelTimeHolder holder) {
		if (holder == null) {
			return 0;
		}

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Integer.valueOf(holder.year), Integer.valueOf(holder.month) - 1, Integer.valueOf(holder.day), calendar.getActualMinimum(Calendar.HOUR_OF_DAY),
				calendar.getActualMinimum(Calendar.MINUTE), calendar.getActualMinimum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
		return calendar.getTimeInMillis();
	}

	/**
	 * Like getDayStartMillis but at 23:59:59 with milliseconds set to 0, so the last 999 ms of the
	 * day lie past the returned value.
	 */
	public static long getDayEndMillis(WheelTimeHolder holder) {
		if (holder == null) {
			return 0;
		}

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Integer.valueOf(holder.year), Integer.valueOf(holder.month) - 1, Integer.valueOf(holder.day), calendar.getActualMaximum(Calendar.HOUR_OF_DAY),
				calendar.getActualMaximum(Calendar.MINUTE), calendar.getActualMaximum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
		return calendar.getTimeInMillis();
	}

    // current day start and end
    public static long getCurDayStartUnixTime() {
        // Keeps today's year, month and day from the fresh Calendar and resets only the clock
        // fields, to 00:00:00.000.
        Calendar utcCalendar = Calendar.getInstance(Locale.CHINA);
        utcCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.get(Calendar.DAY_OF_MONTH),
                utcCalendar.getActualMinimum(Calendar.HOUR_OF_DAY), utcCalendar.getActualMinimum(Calendar.MINUTE),
                utcCalendar.getActualMinimum(Calendar.SECOND));
        utcCalendar.set(Calendar.MILLISECOND, utcCalendar.getActualMinimum(Calendar.MILLISECOND));

        FCLog.d(TAG, "getCurDayStartUnixTime " + dateTimeFormat.format(utcCalendar.getTimeInMillis()));
        return utcCalendar.getTimeInMillis();
    }

    public static long getCurDayEndUnixTime() {
        // Same as the start-of-day method but with the clock at 23:59:59.000.
        Calendar utcCalendar = Calendar.getInstance(Locale.CHINA);
        utcCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.get(Calendar.DAY_OF_MONTH),
                utcCalendar.getActualMaximum(Calendar.HOUR_OF_DAY), utcCalendar.getActualMaximum(Calendar.MINUTE),
                utcCalendar.getActualMaximum(Calendar.SECOND));
        utcCalendar.set(Calendar.MILLISECOND, utcCalendar.getActualMinimum(Calendar.MILLISECOND));

        FCLog.d(TAG, "getCurDayEndUnixTime " + dateTimeFormat.format(utcCalendar.getTimeInMillis()));
        return utcCalendar.getTimeInMillis();
    }

	// 获取当前月的开始Unix时间戳(本地时区)
	public static long getLocalCurMonthStartUnixTime() 
	{
		Calendar utcCalendar = Calendar.getInstance(Locale.CHINA);
		// The day is the month's actual minimum, 1, and the clock fields take their minimums, so
		// the result is 00:00:00.000 on day 1 of the current month.
		utcCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.getActualMinimum(Calendar.DAY_OF_MONTH),
				utcCalendar.getActualMinimum(Calendar.HOUR_OF_DAY), utcCalendar.getActualMinimum(Calendar.MINUTE), utcCalendar.getActualMinimum(Calendar.SECOND));
		utcCalendar.set(Calendar.MILLISECOND, utcCalendar.getActualMinimum(Calendar.MILLISECOND));
		
		long lResult = utcCalendar.getTimeInMillis();
		
		Date tempDate = utcCalendar.getTime();
		
		String strTime = dateTimeFormat.format(tempDate);
		FCLog.d(TAG, "getLocalCurMonthStartUnixTime " + strTime);
		return lResult;
	}
	
	// 获取当前月的结束Unix时间戳(本地时区)
	public static long getLocalCurMonthEndUnixTime() 
	{
		Calendar utcCalendar = Calendar.getInstance(Locale.CHINA);
		utcCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH)+1, utcCalendar.getActualMinimum(Calendar.DAY_OF_MONTH),
				utcCalendar.getActualMaximum(Calendar.HOUR_OF_DAY), utcCalendar.getActualMaximum(Calendar.MINUTE), utcCalendar.getActualMaximum(Calendar.SECOND));
		utcCalendar.set(Calendar.MILLISECOND, utcCalendar.getActualMinimum(Calendar.MILLISECOND));
		// Day 1 minus 1 is day 0, which the lenient Calendar resolves to the last day of the month
		// before, here the current month, whether it has 28, 29, 30 or 31 days. For December the
		// earlier month+1 is index 12, which also rolls into January of the next year, so this
		// step still lands on December 31.
		utcCalendar.set(Calendar.DAY_OF_MONTH, utcCalendar.get(Calendar.DAY_OF_MONTH)-1);
		
		long lResult = utcCalendar.getTimeInMillis();
		
		Date tempDate = utcCalendar.getTime();
		
		String strTime = dateTimeFormat.format(tempDate);
		FCLog.d(TAG, "getLocalCurMonthEndUnixTime " + strTime);
		return lResult;
	}
	
	/**
	 * Start of day 1 of the picked year and month (the day is ignored: month pickers hide the day
	 * wheel). A null holder (reset) gives the start of the current month.
	 */
	public static long getStartTime(WheelTimeHolder holder) {
		if (holder == null) {
			return getLocalCurMonthStartUnixTime();
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// clear() drops the current time, so hour, minute, second and millisecond are 0 rather
		// than copied from now.
		calendar.clear();
		calendar.set(Integer.parseInt(holder.year), Integer.parseInt(holder.month) - 1, 1);
		return calendar.getTimeInMillis();
	}

	/**
	 * 23:59:59.000 on the last day of the picked year and month. A null holder gives the end of the
	 * current month.
	 */
	public static long getEndTime(WheelTimeHolder holder) {
		if (holder == null) {
			return getLocalCurMonthEndUnixTime();
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Starting from getStartTime keeps the picked year and month and carries milliseconds 0.
		calendar.setTimeInMillis(getStartTime(holder));
		// The maximum is taken for the month already set: month "04" gives 30, and month "02"
		// gives 28 or 29 depending on the year.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTimeInMillis();
	}

    /**
     * This and getNoneUnixTime both return 0, the same value the null-holder branches of
     * getDayStartMillis and getDayEndMillis return.
     */
    public static long getEmptyUnixTime() {
        return 0;
    }

    public static long getNoneUnixTime() {
        return 0;
    }
}
