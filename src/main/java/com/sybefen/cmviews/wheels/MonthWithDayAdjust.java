/*
 * Resizes the day wheel to a NumericWheelAdapter from 1 to the month's length whenever the month
 * wheel moves, reading month position 0 as January and the year wheel as starting at minYear. The
 * day index is captured before the swap and reset to 0 only when it lies past the new last day.
 */
package com.sybefen.cmviews.wheels;

import java.util.List;

class MonthWithDayAdjust implements OnWheelChangedListener {
    /**
     * No constructor sets these, so the caller must assign owner and both month lists before the
     * wheel fires, or onChanged throws NullPointerException.
     */
    WheelMain owner;
	List longMonths;
	List thirtyDayMonths;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int maxDays = 31;
		final int n = owner.dayWheel.getCurrentItem();
		if (this.longMonths.contains(String.valueOf(month_num))) {
			maxDays = 31;
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));

		} else if (this.thirtyDayMonths.contains(String.valueOf(month_num))) {
			maxDays = 30;
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
			if (n == 30) {
				owner.dayWheel.setCurrentItem(0);
			}
		} else {
			// 闰年
			if (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 4 == 0 && (owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 100 != 0) || (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 400) == 0)) {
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
