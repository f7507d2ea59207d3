/*
 * Resizes the day wheel whenever the month wheel moves, in the layout initDateTimeWheels sets up,
 * where the month wheel holds 1 to 12 at zero-based positions and the year wheel starts at
 * minYear. Months in neither of the passed lists are handled as February, whose length follows the
 * year wheel. The day index is read before the new adapter is set and moved to 0 only when it lies
 * past the new last day.
 */
package com.sybefen.cmviews.wheels;

import java.util.List;

class MonthWithDayClamp implements OnWheelChangedListener {
    final WheelMain owner;
    final List longMonths;
    final List thirtyDayMonths;

    MonthWithDayClamp(WheelMain wheelMain, List list_big, List list_little) {
        this.owner = wheelMain;
        this.longMonths = list_big;
        this.thirtyDayMonths = list_little;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        int month_num = newValue + 1;
        // 判断大小月及是否闰年,用来确定"日"的数据
        int maxDays = 31;
        int n = owner.dayWheel.getCurrentItem();
        if (longMonths.contains(String.valueOf(month_num))) {
            maxDays = 31;
            owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));

        } else if (thirtyDayMonths.contains(String.valueOf(month_num))) {
            maxDays = 30;
            owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
            if (n == 30) {
                owner.dayWheel.setCurrentItem(0);
            }
        } else {
            // Example: year position 104 gives 2004, divisible by 4 but not by 100, so 29 days;
            // position 200 gives 2100, divisible by 100 but not by 400, so 28.
            if (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 4 == 0 && (owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 100 != 0) || (((owner.yearWheel.getCurrentItem() + WheelMain.minYear) % 400) == 0)) {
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
