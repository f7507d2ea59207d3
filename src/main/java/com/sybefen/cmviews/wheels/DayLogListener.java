/*
 * Passes each day-wheel change, with its old and new positions, to FCLog.w under the owner's
 * logTag, and changes no wheel state.
 */
package com.sybefen.cmviews.wheels;

import com.sybefen.fxlog.FCLog;

class DayLogListener implements OnWheelChangedListener {
	final WheelMain owner;

	DayLogListener(WheelMain wheelMain) {
		this.owner = wheelMain;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		FCLog.w(owner.logTag, "日------oldValue:" + oldValue + ",newValue:" + newValue);

	}
}
