/*
 * A listener type for wheel scrolling that declares no callbacks.
 */
package com.sybefen.cmviews.wheels;

public interface OnWheelScrollListener {
}
