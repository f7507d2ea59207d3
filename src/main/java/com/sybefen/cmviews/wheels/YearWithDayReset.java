/*
 * Resizes the day wheel to a NumericWheelAdapter from 1 to the month's length when the year wheel
 * moves. The year is taken as newValue + minYear and the month as the month wheel's position plus
 * one. The day index, read first, returns to 0 only if it lies past the new last day.
 */
package com.sybefen.cmviews.wheels;

import java.util.List;

class YearWithDayReset implements OnWheelChangedListener {
	/**
	 * No constructor sets these, so the caller must assign owner and both lists before the wheel
	 * fires.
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
        if (this.longMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) { // 大月
            maxDays = 31; // 31号
            owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
        } else if (this.thirtyDayMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
            maxDays = 30;
            owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
            if (n == 30) {
                owner.dayWheel.setCurrentItem(0);
            }
        } else {
            if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0)) {
                // 闰年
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
