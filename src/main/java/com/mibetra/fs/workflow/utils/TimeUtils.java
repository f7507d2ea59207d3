/*
 * Formats millisecond timestamps for display, printing -- for times that count as empty.
 * formatTime omits the year for dates in the current year, and formatFullTime always prints date
 * and seconds.
 */
package com.mibetra.fs.workflow.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	
	/**
	 * 时间格式化
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {
		// Zero and the fixed sentinel timestamp print as -- instead of a date.
		if (isEmptyTime(time)) {
			return "--";
		}
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Dates in the current calendar year omit the year; dates in any other year carry a
		// four-digit year prefix.
		if (Calendar.getInstance().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
		} else {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
		}
	}

	public static String formatFullTime(long time) {
		return isEmptyTime(time) ? "--" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 是否为空时间
	 * 
	 * @param time
	 * @return
	 */
	public static boolean isEmptyTime(long time) {
		// Both 0 and this fixed value are treated as no time set.
		return time == 946656000000L || time == 0;
	}
}
