/*
 * Plain public string fields with no logic; any of them stays null until set.
 */
package com.sybefen.cmviews.wheels;

/**
 * A picked (or preset) value as the wheels show it: numbers as text, or "未知". time is the
 * "H:mm" item of the date-and-time mode's time wheel.
 */
public class WheelTimeHolder {
	public String year;
	public String month;
	public String day;
	public String hour;
	public String minute;
	public String time;
}
