/*
 * Rebuilds the day wheel from the owner's shared string lists when the year wheel moves, in the
 * layout initDateWheels sets up. The month comes from the month wheel's zero-based position plus
 * one. Only February's list depends on the new year, newValue + minYear. The day position is kept
 * when it is below the new list's item count, else set to 0.
 */
package com.sybefen.cmviews.wheels;

import java.util.ArrayList;
import java.util.List;

class YearDayAdapterListener implements OnWheelChangedListener {
	final WheelMain owner;
	final List longMonths;
	final ArrayList longMonthItems;
	final List thirtyDayMonths;
	final ArrayList thirtyDayItems;
	final ArrayList leapYearDayItems;
	final ArrayList commonYearDayItems;

	YearDayAdapterListener(WheelMain wheelMain, List list_big, ArrayList dayOf31, List list_little, ArrayList dayOf30, ArrayList dayOf29,
			ArrayList dayOf28) {
		this.owner = wheelMain;
		this.longMonths = list_big;
		this.longMonthItems = dayOf31;
		this.thirtyDayMonths = list_little;
		this.thirtyDayItems = dayOf30;
		this.leapYearDayItems = dayOf29;
		this.commonYearDayItems = dayOf28;
	}

    @Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int year_num = newValue + WheelMain.minYear;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) longMonthItems.toArray(new String[0]), 2));

		} else if (thirtyDayMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) thirtyDayItems.toArray(new String[0]), 2));

		} else {
			// 闰年
			if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0)) {
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) leapYearDayItems.toArray(new String[0]), 2));

			} else {
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) commonYearDayItems.toArray(new String[0]), 2));

			}
		}
		int n = owner.dayWheel.getCurrentItem();
		// Example: moving from 2000 to 2001 on index 28 (the 29th) of February gives a 28-item
		// list. 28 < 28 fails, so the wheel returns to index 0.
		if (n < owner.dayWheel.getAdapterItemCount()) {
			owner.dayWheel.setCurrentItem(n);
		} else {
			owner.dayWheel.setCurrentItem(0);
		}

	}
}
