/*
 * The source a WheelView reads item count, item text and width hint from.
 */
package com.sybefen.cmviews.wheels;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** Widest item in characters, or 0 or less to measure the items themselves. */
	int getMaximumLength();
}
