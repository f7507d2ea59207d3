/*
 * Called by WheelView with the old and new index whenever the current item actually changes.
 */
package com.sybefen.cmviews.wheels;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
