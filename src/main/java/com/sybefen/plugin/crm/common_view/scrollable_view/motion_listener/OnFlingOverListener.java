/*
 * y receives the scroller's current velocity, and duration its remaining milliseconds.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener;

/**
 * Receives what is left of a fling once ScrollableLayout has scrolled its header away.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
