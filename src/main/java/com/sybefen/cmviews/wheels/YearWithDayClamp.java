/*
 * Resizes the day wheel when the year wheel moves, in the layout initDateTimeWheels sets up, using
 * the month lists that method passes in. The year is newValue + minYear and the month is the month
 * wheel's position plus one; only February's length depends on the year. The day index is read
 * before the swap and set to 0 only when it lies past the new last day.
 */
package com.sybefen.cmviews.wheels;

import java.util.List;

class YearWithDayClamp implements OnWheelChangedListener {
    final WheelMain owner;
    final List longMonths;
    final List thirtyDayMonths;

    YearWithDayClamp(WheelMain wheelMain, List list_big, List list_little) {
        this.owner = wheelMain;
        this.longMonths = list_big;
        this.thirtyDayMonths = list_little;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int year_num = newValue + WheelMain.minYear;

        // 判断大小月及是否闰年,用来确定"日"的数据
        int maxDays = 31;
        int n = owner.dayWheel.getCurrentItem();
        if (longMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
            maxDays = 31;
            owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
        } else if (thirtyDayMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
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

                // Example: going from 2000 to 1900 on index 28 (the 29th) of February. 1900 is
                // divisible by 100 but not by 400, so it gets 28 days and index 28 resets to 0.
                if (n >= 28) {
                    owner.dayWheel.setCurrentItem(0);
                }

            }
        }
    }
}
