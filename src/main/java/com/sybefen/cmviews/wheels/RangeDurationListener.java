/*
 * In range mode only, drops the last character of the newly selected item's text and stores the
 * parsed integer in the owner's selectedRange.day.
 */
package com.sybefen.cmviews.wheels;

class RangeDurationListener implements OnWheelChangedListener {
	WheelMain owner;

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {
		if (owner.rangeMode) {
			String duration = wheel.getAdapter().getItem(newValue);

			int durationValue = Integer.parseInt(duration.substring(0, duration.length() - 1));
			owner.selectedRange.day = durationValue;
		}

	}
}
