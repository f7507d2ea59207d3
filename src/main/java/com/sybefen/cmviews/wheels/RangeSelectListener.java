package com.sybefen.cmviews.wheels;

/**
 * Outside range mode, makes the owner's selectedRange the very timeRanges entry at the new
 * position.
 */
class RangeSelectListener implements OnWheelChangedListener {
	WheelMain owner;

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {
		if (!owner.rangeMode) {
			owner.selectedRange =  owner.timeRanges.get(newValue);

		}

	}
}
