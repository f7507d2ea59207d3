/*
 * In range mode, stores startYear plus the new position in selectedRange.month, then refills the
 * month wheel with "N月" items. It lists 1 to boundaryLimit when the stored value equals
 * boundaryMonth, and only "1月" if boundaryLimit is 0 or less; otherwise it lists all 12.
 */
package com.sybefen.cmviews.wheels;

import java.util.ArrayList;

class RangeMonthListener implements OnWheelChangedListener {
	WheelMain owner;
	/**
	 * Nothing here sets these and they default to 0, so the caller assigns them and owner before
	 * the wheel fires.
	 */
	int boundaryMonth;
	int boundaryLimit;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (owner.rangeMode) {
			owner.selectedRange.month = owner.startYear + newValue;
			ArrayList<String> months = new ArrayList<String>();

			if (owner.selectedRange.month == boundaryMonth) {
				if (boundaryLimit > 0) {
					if (owner.selectedRange.month == owner.startYear) {
						for (int i = 1; i <= boundaryLimit; i++) {
							months.add(String.valueOf(i) + "月");
						}
					} else {
						for (int i = 1; i <= boundaryLimit; i++) {
							months.add(String.valueOf(i) + "月");
						}
					}

				} else {
					for (int i = 1; i <= 1; i++) {
						months.add(String.valueOf(i) + "月");
					}
				}

				owner.monthWheel.setAdapter(new ArrayWheelAdapter<String>(months.toArray(new String[0]), 2));
			} else {
				for (int i = 1; i <= 12; i++) {
					months.add(String.valueOf(i) + "月");
				}
				owner.monthWheel.setAdapter(new ArrayWheelAdapter<String>(months.toArray(new String[0]), 2));
			}
		}

	}
}
