/*
 * Rebuilds the owner's day wheel whenever the month wheel moves, in the layout initDateWheels sets
 * up, where month position 0 is January and the year wheel starts at minYear. The month number
 * picks one of four day lists that the owner built once and handed in. Only February's choice
 * depends on the year wheel's current position. Once the adapter is swapped, the day position is
 * kept if it still fits and otherwise returns to the first day.
 */
package com.sybefen.cmviews.wheels;

import java.util.ArrayList;
import java.util.List;

class MonthDayAdapterListener implements OnWheelChangedListener {
	final WheelMain owner;
	final List longMonths;
	final ArrayList longMonthItems;
	final List thirtyDayMonths;
	final ArrayList thirtyDayItems;
	final ArrayList leapYearDayItems;
	final ArrayList commonYearDayItems;

	MonthDayAdapterListener(WheelMain wheelMain, List list_big, ArrayList dayOf31, List list_little, ArrayList dayOf30, ArrayList dayOf29,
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


		// Positions are zero-based, so position 1 becomes month 2. Neither list holds month 2, so
		// it falls to the leap-year branch.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(month_num))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) longMonthItems.toArray(new String[0]), 2));

		} else if (thirtyDayMonths.contains(String.valueOf(month_num))) {
			owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) thirtyDayItems.toArray(new String[0]), 2));

		} else {
			if (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 4 == 0 && (owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 100 != 0) || (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 400) == 0)) {
				// 闰年
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) leapYearDayItems.toArray(new String[0]), 2));

			} else {
				owner.dayWheel.setAdapter(new ArrayWheelAdapter<String>((String[]) commonYearDayItems.toArray(new String[0]), 2));

			}
		}
		// If index 30 (the 31st) is read back and the new list has 30 items, 30 < 30 fails and the
		// wheel goes to index 0.
		int n = owner.dayWheel.getCurrentItem();

		if (n < owner.dayWheel.getAdapterItemCount()) {
			owner.dayWheel.setCurrentItem(n);
		} else {
			owner.dayWheel.setCurrentItem(0);
		}
	}
}
