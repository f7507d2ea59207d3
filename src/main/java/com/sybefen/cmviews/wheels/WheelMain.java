/*
 * Builds and reads wheel pickers inside one root view, in five layouts. These are: year, month and
 * day plus "H:M" times; year, month and day from string lists; the same with a "未知" placeholder
 * first on each wheel; a list of week ranges on the year wheel; or hour and minute alone. Each
 * init method finds its wheels with root.findViewById, fills adapters and sets starting positions.
 * The date layouts attach listeners that resize the day wheel through the shared yearWheel,
 * monthWheel, dayWheel and minYear. buildTimeHolder and getSelectedRange read the choices back
 * after an init call.
 */
package com.sybefen.cmviews.wheels;

import android.text.TextUtils;
import android.view.View;

import com.sybefen.cmviews.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelMain {
	final String logTag = WheelMain.class.getSimpleName();
	public boolean enabled = true;
	private boolean hourVisible = true;
	/**
	 * Year at position 0 of the year wheel, or at position 1 when the "未知" placeholder leads. The
	 * listeners add it to positions, so it must match how the wheel was filled.
	 */
	static int minYear = 1900;

	/**
	 * initDateTimeWheels passes it to NumericWheelAdapter. initDateWheels stops one short (200
	 * entries, 1900 to 2099), and initDateWheelsWithUnknown includes it (201 years after the
	 * placeholder).
	 */
	private static int maxYear = 2100;
	/**
	 * Anchor date for dateAtOffset, formatDayOffset and initWeekRanges. It is passed to
	 * Calendar.set, whose months are zero-based, so startMonth 5 is the sixth month.
	 */
	int startYear = 2015;
	int startMonth = 5;
	int startDay = 1;
	chooseTimeRangeData selectedRange;
	/**
	 * Defaults to false. RangeDurationListener and RangeMonthListener act only when it is true,
	 * and RangeSelectListener only when it is false.
	 */
	boolean rangeMode;
	/**
	 * Week ranges from initWeekRanges, one per year-wheel position, so a wheel position indexes
	 * this list directly.
	 */
	List<chooseTimeRangeData> timeRanges;
	public static int TYPE_YEAR_MONTH_DAY = 1000;
	public static int TYPE_YEAR_MONTH = 1001;
	public static int TYPE_MONTH_DAY = 1002;
	public static int TYPE_HOUR_MINUTE = 1004;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	String[] timeValues;

	private View root;

	public WheelMain(View view) {
		this.root = view;
		setRootView(view);
	}

	public void setRootView(View root) {
		this.root = root;
	}

	/**
	 * Sets up year, month and day number wheels plus a time wheel filled from
	 * getStringArray(R.array.times). month is a zero-based position (0 is January) and day is
	 * one-based. year becomes position year - minYear, e.g. 2015 at 115, and hour -1 selects the
	 * first time entry.
	 */
	public void initDateTimeWheels(int year, int month, int day, int hour, int minute) {
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		this.yearWheel = (WheelView) root.findViewById(R.id.year);
		this.yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
		this.yearWheel.setCyclic(true);// 可循环滚动
		this.yearWheel.setLabel("年");// 添加文字
		this.yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据

		// 月
		monthWheel = (WheelView) root.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		// 日
		dayWheel = (WheelView) root.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// 判断大小月及是否闰年,用来确定"日"的数据
		timeValues = this.root.getResources().getStringArray(R.array.times);
		hourWheel = (WheelView) root.findViewById(R.id.hour);
		hourWheel.setVisibility(hourVisible ? View.VISIBLE : View.GONE);
		hourWheel.setAdapter(new ArrayWheelAdapter<String>(timeValues, timeValues.length));
		hourWheel.setCyclic(true);
		// 找不到匹配的时间时位置停在列表末尾
		int position;
		// Otherwise the loop stops at the first entry whose hour and minute both match. Every
		// entry must split on ':' into two integers, or parsing throws.
		if (hour != -1) {
			for (position = 0; position < timeValues.length; position++) {
				String[] time = timeValues[position].split(":");
				int theHour = Integer.valueOf(time[0]);
				int theMinute = Integer.valueOf(time[1]);
				if (theHour == hour && minute == theMinute) {
					break;
				}
			}
		} else {
			position = 0;
		}
		hourWheel.setCurrentItem(position);

		// month + 1 turns the zero-based position into the month number. For example, 1 gives "2",
		// which is in neither list, so the passed year's leap test decides between 29 and 28.
		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new YearWithDayClamp(this,list_big,list_little);
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new MonthWithDayClamp(this,list_big,list_little);

		// Both listeners hold the same month lists as this method and swap in a
		// NumericWheelAdapter for dayWheel when the year or month moves.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
	}

	/**
	 * Sets up year, month and day wheels from string lists and hides the hour wheel. Here month
	 * and day are one-based, and a year, month or day of 0 or less selects the first item.
	 */
	public void initDateWheels(int year, int month, int day) {
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		this.yearWheel = (WheelView) root.findViewById(R.id.year);
		List<String> years = new ArrayList<String>(maxYear - minYear);
		// i < maxYear - minYear leaves maxYear itself off, so the last position is 2099 and year
		// 1990 lands at position 90.
		for (int i = 0; i < maxYear - minYear; i++) {
			years.add(String.valueOf(minYear + i));
		}
		this.yearWheel.setAdapter(new ArrayWheelAdapter<String>(years.toArray(new String[0]), 4));// 设置"年"的显示数据
		this.yearWheel.setCyclic(true);// 可循环滚动
		this.yearWheel.setLabel("年");// 添加文字
		if (year <= 0) {
			this.yearWheel.setCurrentItem(0);
		} else {
			this.yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
		}


		// 月
		List<String> months = new ArrayList<String>(12);
		for (int i = 1; i <= 12; i++) {
			months.add(String.valueOf(i));
		}

		monthWheel = (WheelView) root.findViewById(R.id.month);
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(months.toArray(new String[0]), 2));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		if (month <= 0) {
			this.monthWheel.setCurrentItem(0);
		} else {
			monthWheel.setCurrentItem(month - 1);
		}


		// 日
		dayWheel = (WheelView) root.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// The four day lists are built once and shared by reference with both listeners, which
		// choose among them rather than rebuilding strings.
		ArrayList<String> dayOf28 = new ArrayList<String>(28);
		for (int i = 1; i <= 28; i++) {
			dayOf28.add(String.valueOf(i));
		}
		ArrayList<String> dayOf29 = new ArrayList<String>(29);
		for (int i = 1; i <= 29; i++) {
			dayOf29.add(String.valueOf(i));
		}
		ArrayList<String> dayOf30 = new ArrayList<String>(30);
		for (int i = 1; i <= 30; i++) {
			dayOf30.add(String.valueOf(i));
		}

		ArrayList<String> dayOf31 = new ArrayList<String>(31);
		for (int i = 1; i <= 31; i++) {
			dayOf31.add(String.valueOf(i));
		}

		// 判断大小月及是否闰年,用来确定"日"的数据
		timeValues = this.root.getResources().getStringArray(R.array.times);
		hourWheel = (WheelView) root.findViewById(R.id.hour);
		hourWheel.setVisibility(View.GONE);

		// The listeners add one to a zero-based position, but this lookup uses month as given
		// because the caller's month is one-based. A month of 0 or less matches no list and
		// reaches the leap test.
		if (list_big.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf31.toArray(new String[0]), 2));
		} else if (list_little.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf30.toArray(new String[0]), 2));
		} else if (month + 1 == 13 ){
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf31.toArray(new String[0]), 2));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf29.toArray(new String[0]), 2));
			else
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf28.toArray(new String[0]), 2));
		}
		dayWheel.setLabel("日");

		if (day <= 0) {
			dayWheel.setCurrentItem(0);
		} else {
			dayWheel.setCurrentItem(day - 1);
		}

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new YearDayAdapterListener(this,list_big,dayOf31,list_little,dayOf30,dayOf29,dayOf28);
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new MonthDayAdapterListener(this,list_big,dayOf31,list_little,dayOf30,dayOf29,dayOf28);

		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
	}

	/**
	 * Works like initDateWheels, except that each wheel starts with a "未知" placeholder. So year y
	 * sits at y - minYear + 1, month m at m and day d at d, and 0 or less selects the placeholder.
	 * The year list runs from minYear through maxYear.
	 */
	public void initDateWheelsWithUnknown(int year, int month, int day) {
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		this.yearWheel = (WheelView) root.findViewById(R.id.year);
		List<String> years = new ArrayList<String>(maxYear - minYear + 1 + 1);
		years.add("未知");
		for (int i = 0; i < maxYear - minYear + 1; i++) {
			years.add(String.valueOf(minYear + i));
		}
		this.yearWheel.setAdapter(new ArrayWheelAdapter<String>(years.toArray(new String[0]), 4));// 设置"年"的显示数据
		this.yearWheel.setCyclic(true);// 可循环滚动
		this.yearWheel.setLabel("年");// 添加文字
		if (year <= 0) {
			this.yearWheel.setCurrentItem(0);
		} else {
			// Example: 2000 goes to position 101, since position 1 is 1900.
			this.yearWheel.setCurrentItem(year - minYear + 1);// 初始化时显示的数据
		}


		// 月
		List<String> months = new ArrayList<>(13);
		months.add("未知");
		for (int i = 0; i <= 11; i++) {
			months.add(String.valueOf(i + 1));
		}

		monthWheel = (WheelView) root.findViewById(R.id.month);
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(months.toArray(new String[0]), 2));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		if (month <= 0) {
			this.monthWheel.setCurrentItem(0);
		} else {
			monthWheel.setCurrentItem(month);
		}


		// 日
		dayWheel = (WheelView) root.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// Each list is the placeholder followed by 1 to N, so it has N + 1 items; the 28-day list
		// has 29.
		ArrayList<String> dayOf28 = new ArrayList<String>(29);
		dayOf28.add("未知");
		for (int i = 0; i <= 27; i++) {
			dayOf28.add(String.valueOf(i+1));
		}
		ArrayList<String> dayOf29 = new ArrayList<String>(30);
		dayOf29.add("未知");
		for (int i = 0; i <=28; i++) {
			dayOf29.add(String.valueOf(i+1));
		}
		ArrayList<String> dayOf30 = new ArrayList<String>(31);
		dayOf30.add("未知");
		for (int i = 0; i <=29; i++) {
			dayOf30.add(String.valueOf(i+1));
		}

		ArrayList<String> dayOf31 = new ArrayList<String>(32);
		dayOf31.add("未知");
		for (int i = 0; i <= 30; i++) {
			dayOf31.add(String.valueOf(i+1));
		}

		// 判断大小月及是否闰年,用来确定"日"的数据
		timeValues = this.root.getResources().getStringArray(R.array.times);
		hourWheel = (WheelView) root.findViewById(R.id.hour);
		hourWheel.setVisibility(View.GONE);

		// month is the month number here. A value of 0 or less matches neither list and falls
		// through to the leap test on the passed year.
		if (list_big.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf31.toArray(new String[0]), 2));
		} else if (list_little.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf30.toArray(new String[0]), 2));
		} else if (month + 1 == 13 ){
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf31.toArray(new String[0]), 2));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf29.toArray(new String[0]), 2));
			else
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayOf28.toArray(new String[0]), 2));
		}
		dayWheel.setLabel("日");

		if (day <= 0) {
			dayWheel.setCurrentItem(0);
		} else {
			// There is no minus one, because the placeholder shifts day d to position d; for
			// example the 31st sits at position 31 of the 32-item list.
			dayWheel.setCurrentItem(day);
		}

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new YearDayLogListener(this,dayOf30,list_big,dayOf31,list_little,dayOf29,dayOf28);
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new MonthDayLogListener(this,dayOf30,list_big,dayOf31,list_little,dayOf29,dayOf28);
		// 添加"日"监听
		OnWheelChangedListener wheelListener_day = new DayLogListener(this);

		// All three pass each change to FCLog.w; the year and month listeners also swap dayWheel's
		// list, picking from the shared lists.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		dayWheel.addChangingListener(wheelListener_day);
	}

	/**
	 * Formats the day dayOffSet - 1 days after the anchor as "-MM月dd日", so offset 1 is the anchor
	 * itself. Calendar.set changes only the date fields, so the current time of day is kept.
	 */
	public String formatDayOffset(int dayOffSet) {
		Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
		currentCalendar.set(startYear, startMonth, startDay);
		currentCalendar.add(Calendar.DAY_OF_YEAR, dayOffSet - 1);
		return formatMonthDay(currentCalendar.getTime());
	}

	/**
	 * Fills the year wheel with one label per complete week from the anchor date up to now, and
	 * stores the matching ranges in timeRanges. It first selects the range surrounding the instant
	 * currentDay_of_week days back. It then switches to the range whose formatted dates equal
	 * selectedTimeData's, if there is one. Only the argument's start and end times are copied.
	 */
	public void initWeekRanges(chooseTimeRangeData selectedTimeData) {
		chooseTimeRangeData choosedTimeRangeData = new chooseTimeRangeData();
		if (selectedTimeData != null) {
			choosedTimeRangeData.startTime = selectedTimeData.startTime;
			choosedTimeRangeData.endTime = selectedTimeData.endTime;
		}

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int currentDay_of_week = calendar.get(Calendar.DAY_OF_WEEK);

		if (selectedRange == null) {
			selectedRange = new chooseTimeRangeData();
		}
		timeRanges = new ArrayList<chooseTimeRangeData>();
		timeRanges.clear();
		// 年
		this.yearWheel = (WheelView) root.findViewById(R.id.year);
		this.yearWheel.setVisibility(View.VISIBLE);

		Calendar calendar_tmp = Calendar.getInstance(Locale.CHINA);
	        calendar_tmp.set(startYear,startMonth,startDay);

		// If daysBetween throws, total_day stays 0 and the wheel gets no weeks.
		long total_day = 0L;
		try {
			total_day = daysBetween(calendar.getTime(), calendar_tmp.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only complete weeks count: 20 days since the anchor give 2 weeks. An anchor in the
		// future gives 0 or fewer, which leaves the list empty.
		long weekNum= total_day / 7L;
		List<String> years = new ArrayList<String>();
                for (int j = 1; j <= weekNum; j++) {
			// Week j ends on dateAtOffset(7j), the anchor plus 7j - 1 days, and starts six days
			// earlier. So j = 1 covers the anchor through the anchor plus 6 days, and the label
			// joins the full start date with the "-MM月dd日" end.
			years.add(formatWeekStart(dateAtOffset(7 * j)) + formatDayOffset(7 * j));
			chooseTimeRangeData timeRangeData = new chooseTimeRangeData();
			// startTime round-trips through the formatted date, so it is midnight of the first
			// day, while endTime keeps the current time of day on the last day.
			timeRangeData.startTime = parseFullDate(formatWeekStart(dateAtOffset(7 * j))).getTime();
			timeRangeData.endTime = dateAtOffset(7 * j).getTime();
			timeRanges.add(timeRangeData);
		}

		this.yearWheel.setAdapter(new ArrayWheelAdapter<String>(years.toArray(new String[0]), 100));
		this.yearWheel.setCyclic(false);// 不可循环滚动
		this.yearWheel.setLabel("");// 添加文字
		// 初始化时显示的数据
		Calendar calendar_tmp2 = Calendar.getInstance(Locale.CHINA);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so stepping back that many days lands
		// on the previous Saturday, e.g. four days back from a Wednesday. Both bounds in the test
		// below are strict.
		calendar_tmp2.add(Calendar.DAY_OF_YEAR, -currentDay_of_week);
		for (int i = 0; i < timeRanges.size(); i++) {
			chooseTimeRangeData rangeData = timeRanges.get(i);
			if (calendar_tmp2.getTime().getTime() < rangeData.endTime && calendar_tmp2.getTime().getTime() > rangeData.startTime) {
				yearWheel.setCurrentItem(i);
				selectedRange.startTime = rangeData.startTime;
				selectedRange.endTime = rangeData.endTime;
				break;
			}
		}

		if (choosedTimeRangeData != null) {
			for (int i = 0; i < timeRanges.size(); i++) {
				// The ranges are compared as text at day precision, so their times of day may
				// differ; with a null argument the copied times stay 0.
				String chosenRangeDays = formatFullDate(new Date(choosedTimeRangeData.startTime)) + formatMonthDay(new Date(choosedTimeRangeData.endTime));

				chooseTimeRangeData rangeData = timeRanges.get(i);
				String rangeDays = formatFullDate(new Date(rangeData.startTime)) + formatMonthDay(new Date(rangeData.endTime));

				if (chosenRangeDays.equals(rangeDays)) {
					yearWheel.setCurrentItem(i);
					selectedRange.startTime = choosedTimeRangeData.startTime;
					selectedRange.endTime = choosedTimeRangeData.endTime;
					break;
				}
			}
		}
		if (selectedRange == null) {
			selectedRange = timeRanges.get(0);
		}
		// Later scrolls replace selectedRange with the timeRanges entry itself rather than copying
		// its times as above.
		OnWheelChangedListener wheelListener_changed = new SelectedRangeListener(this);
        this.yearWheel.addChangingListener(wheelListener_changed);
	}

	/**
	 * Returns the anchor plus dayOffSet - 1 days, at the current time of day; offset 7 gives the
	 * anchor plus 6.
	 */
	public Date dateAtOffset(int dayOffSet) {
		Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
		currentCalendar.set(startYear, startMonth, startDay);
		currentCalendar.add(Calendar.DAY_OF_YEAR, dayOffSet - 1);
		return currentCalendar.getTime();
	}

	/**
	 * Formats the day six days before date, the first day of the seven-day span ending on date, as
	 * "yyyy年 MM月dd日".
	 */
	public String formatWeekStart(Date date) {
		Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
		currentCalendar.setTime(date);
		currentCalendar.add(Calendar.DAY_OF_YEAR, -6);
		return formatFullDate(currentCalendar.getTime());
	}

	/**
	 * Holds start and end as epoch milliseconds; month and day are written by the range listeners,
	 * and day defaults to 1.
	 */
	public static class chooseTimeRangeData {
		public long startTime;
		public long endTime;

		public int month;
		public int day = 1;

	}

	/**
	 * Creates a new SimpleDateFormat per call with the default locale and time zone; the leading
	 * '-' lets the result follow a formatFullDate string directly.
	 */
	public static String formatMonthDay(Date date) {
		SimpleDateFormat timeSdf = new SimpleDateFormat("-MM月dd日");
		return timeSdf.format(date);
	}

	public static String formatFullDate(Date date) {
		SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy年 MM月dd日");
		return timeSdf.format(date);
	}

	/**
	 * Returns null, after printing the stack trace, when the text doesn't match "yyyy年 MM月dd日".
	 */
	public static Date parseFullDate(String date) {
		SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy年 MM月dd日");
		Date returnDate = null;
		try {
			returnDate = timeSdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDate;
	}

	// date1减去date2的整天数
	public static long daysBetween(Date date1, Date date2) {
		long day = 0;
		// Integer division truncates toward zero, so 36 hours give 1 day and -36 hours give -1.
		long millisPerDay = 24 * 60 * 60 * 1000;
		long time1 = date1.getTime();
		long time2 = date2.getTime();
		long diff = time1 - time2;
		day = diff / millisPerDay;
		long hour = (diff % millisPerDay / (60 * 60 * 1000));
		long minute = (diff % millisPerDay % (60 * 60 * 1000) / (60 * 1000));
		return day;
	}

	/**
	 * Concatenates the year, a two-digit month and a two-digit day, writing 0000 or 00 for a zero
	 * field. For example, year 1990, month 3, day 0 gives "19900300". A nonzero year is not
	 * padded.
	 */
	public static class Brithday {
		public int year;
		public int month;
		public int day;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();

			if (this.year == 0) {
				sb.append("0000");
			} else {
				sb.append(String.valueOf(this.year));
			}

			if (this.month == 0) {
				sb.append("00");
			} else {
				if (this.month > 9) {
					sb.append(String.valueOf(this.month));
				} else {
					sb.append(String.valueOf("0" + this.month));
				}
			}

			if (this.day == 0) {
				sb.append("00");
			} else {
				if (this.day > 9) {
					sb.append(String.valueOf(this.day));
				} else {
					sb.append(String.valueOf("0" + this.day));
				}
			}

			return sb.toString();
		}
	}

	/**
	 * Copies the shown text of each wheel that exists and has an adapter. Month and day text one
	 * character long gets a leading 0, so "3" becomes "03", while "12" and the two-character "未知"
	 * pass unchanged. Fields for wheels never set up are not assigned.
	 */
	public WheelTimeHolder buildTimeHolder() {
		WheelTimeHolder timeHolder = new WheelTimeHolder();
		if (yearWheel != null && yearWheel.getAdapter() != null) {
			int position = yearWheel.getCurrentItem();
			String year = yearWheel.getAdapter().getItem(position);
			timeHolder.year = year;
		}
		if (monthWheel != null && monthWheel.getAdapter() != null) {
			int position = monthWheel.getCurrentItem();
			String month = monthWheel.getAdapter().getItem(position);
			if (TextUtils.getTrimmedLength(month) == 1) {
				timeHolder.month = "0" + month;
			} else {
				timeHolder.month = month;
			}
		}
		if (dayWheel != null && dayWheel.getAdapter() != null) {
			int position = dayWheel.getCurrentItem();
			String day = dayWheel.getAdapter().getItem(position);
			if (TextUtils.getTrimmedLength(day) == 1) {
				timeHolder.day = "0" + day;
			} else {
				timeHolder.day = day;
			}
		}
		if (hourWheel != null && hourWheel.getAdapter() != null) {
			int position = hourWheel.getCurrentItem();
			String hour = hourWheel.getAdapter().getItem(position);
			timeHolder.hour = hour;
			// Only an item with ':' after its first character is split; the plain hour numbers
			// from initTimeWheels leave time unassigned.
			if (hour.indexOf(':') > 0) {
				// The date-and-time mode's wheel holds "hour:minute" items.
				timeHolder.time = hour;
				timeHolder.hour = hour.split(":")[0];
				timeHolder.minute = hour.split(":")[1];
			}
		}
		if (minuteWheel != null && minuteWheel.getAdapter() != null) {
			int position = minuteWheel.getCurrentItem();
			String min = minuteWheel.getAdapter().getItem(position);
			timeHolder.minute = min;
		}
		return timeHolder;
	}

	public chooseTimeRangeData getSelectedRange() {
		return selectedRange;
	}

	/**
	 * Hides the year, month and day layouts and shows an hour wheel of 0 to 23 and a minute wheel
	 * of 0 to 59. Each offset is the value itself, and 0 or less selects 0.
	 */
	public void initTimeWheels(int hourOffset, int minuteOffset) {
		root.findViewById(R.id.yearLayout).setVisibility(View.GONE);
		root.findViewById(R.id.monthLayout).setVisibility(View.GONE);
		root.findViewById(R.id.dayLayout).setVisibility(View.GONE);
		root.findViewById(R.id.hourLayout).setVisibility(View.VISIBLE);
		root.findViewById(R.id.minuteLayout).setVisibility(View.VISIBLE);

		root.findViewById(R.id.hour).setVisibility(View.VISIBLE);
		root.findViewById(R.id.minute).setVisibility(View.VISIBLE);

		List<String> hours = new ArrayList<String>(24);
		for (int i = 0; i < 24; i++) {
			hours.add(String.valueOf(i));
		}

		hourWheel = (WheelView) root.findViewById(R.id.hour);
		hourWheel.setAdapter(new ArrayWheelAdapter<String>(hours.toArray(new String[0]), 2));
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		if (hourOffset <= 0) {
			this.hourWheel.setCurrentItem(0);
		} else {
			hourWheel.setCurrentItem(hourOffset);
		}

		List<String> minutes = new ArrayList<String>(60);
		for (int i = 0; i < 60; i++) {
			minutes.add(String.valueOf(i));
		}

		minuteWheel = (WheelView) root.findViewById(R.id.minute);
		minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes.toArray(new String[0]), 2));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		if (minuteOffset <= 0) {
			this.minuteWheel.setCurrentItem(0);
		} else {
			minuteWheel.setCurrentItem(minuteOffset);
		}
	}
}
