/*
 * Passes each year-wheel change to FCLog.w and rebuilds the day wheel for the layout
 * initDateWheelsWithUnknown sets up. In that layout position 0 of every wheel is the "未知"
 * placeholder, so a month position equals its month number. 31-day months get the first group's
 * list; the placeholder month and 30-day months get the list passed as unsetItems. Any other month
 * gets a list chosen by the leap test on the new year. The day position is kept if the new list
 * still has it, else set to 0.
 */
package com.sybefen.cmviews.wheels;

import com.sybefen.fxlog.FCLog;

import java.util.ArrayList;
import java.util.List;

class YearDayLogListener implements OnWheelChangedListener {
	final WheelMain owner;
	final ArrayList unsetItems;
	final List firstGroupKeys;
	final ArrayList firstGroupItems;
	final List secondGroupKeys;
	final ArrayList leapYearDayItems;
	final ArrayList commonYearDayItems;

	YearDayLogListener(WheelMain wheelMain, ArrayList dayOf30, List list_big, ArrayList dayOf31, List list_little, ArrayList dayOf29,
			ArrayList dayOf28) {
		this.owner = wheelMain;
		this.unsetItems = dayOf30;
		this.firstGroupKeys = list_big;
		this.firstGroupItems = dayOf31;
		this.secondGroupKeys = list_little;
		this.leapYearDayItems = dayOf29;
		this.commonYearDayItems = dayOf28;
	}

    @Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 第0项为"未知",年份需减一
		int year_num = newValue + WheelMain.minYear - 1;
		FCLog.w(owner.logTag, "年------oldValue:" + oldValue + ",newValue:" + newValue);

		// 判断大小月及是否闰年,用来确定"日"的数据
		if (owner.monthWheel.getCurrentItem() == 0) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) unsetItems.toArray(new String[0]), 2));

		} else if (firstGroupKeys.contains(String.valueOf(owner.monthWheel.getCurrentItem()))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) firstGroupItems.toArray(new String[0]), 2));

		} else if (secondGroupKeys.contains(String.valueOf(owner.monthWheel.getCurrentItem()))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) unsetItems.toArray(new String[0]), 2));

		} else {
			// 闰年
			if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0)) {
				// Example: year position 0, the placeholder, gives 1899, which is not a leap year,
				// so February gets the 28-day list.
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) leapYearDayItems.toArray(new String[0]), 2));

			} else {
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) commonYearDayItems.toArray(new String[0]), 2));

			}
		}
		int n = owner.dayWheel.getCurrentItem();
		if (n < owner.dayWheel.getAdapterItemCount()) {
			owner.dayWheel.setCurrentItem(n);
		} else {
			owner.dayWheel.setCurrentItem(0);
		}


	}
}
