package com.sybefen.cmviews.wheels;

/**
 * Makes the owner's selectedRange the timeRanges entry at the new position; initWeekRanges
 * attaches this listener to its week wheel.
 */
class SelectedRangeListener implements OnWheelChangedListener {
	final WheelMain owner;

	SelectedRangeListener(WheelMain owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int currentItem) {
		owner.selectedRange = owner.timeRanges.get(currentItem);

	}


}
