/*
 * Plain public flags with defaults: every wheel shown, no clear button, no empty date, no
 * time-only mode and no mask; maskColor is an ARGB colour int.
 */
package com.sybefen.cmviews.wheels;

/**
 * Settings read by WheelDialogBuilder: which wheels show, which mode the wheels start in, the
 * clear button and the mask behind the dialog.
 */
public class WheelTimeConfig {
	public boolean showYear = true;
	public boolean showMonth = true;
	public boolean showDay = true;
	/** Shows the time wheel and starts the date-and-time mode. */
	public boolean showHour = true;
	public boolean showMinute = true;
	public boolean showClear = false;
	/** Date wheels that start with a "未知" item. */
	public boolean allowEmptyDate = false;
	/** Hour and minute wheels only. */
	public boolean timeOnly = false;
	public boolean showMask = false;
	public int maskColor = 0x80000000;
}
