/*
 * Resizes the day wheel to a NumericWheelAdapter from 1 to the month's length when the year wheel
 * moves. The year is newValue + minYear and the month is the month wheel's position plus one. The
 * day index, read first, goes to 0 only when it lies past the new last day.
 */
package com.sybefen.cmviews.wheels;

import java.util.List;

class YearWithDayAdjust implements OnWheelChangedListener {
    /**
     * No constructor sets these, so the caller assigns them before the wheel fires.
     */
    WheelMain owner;
	List longMonths;
	List thirtyDayMonths;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int year_num = newValue + WheelMain.minYear;

		// 判断大小月及是否闰年,用来确定"日"的数据
		int maxDays = 31;
		int n = owner.dayWheel.getCurrentItem();
		if (this.longMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {

			maxDays = 31;
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
		} else if (this.thirtyDayMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
			maxDays = 30;
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
			if (n == 30) {
				owner.dayWheel.setCurrentItem(0);
			}
		} else {
			// 闰年
			if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0)) {
				maxDays = 29;
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));

				if (n >= 29) {
					owner.dayWheel.setCurrentItem(0);
				}
			} else {
				maxDays = 28;
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));

				if (n >= 28) {
					owner.dayWheel.setCurrentItem(0);
				}

			}
		}
	}
}
