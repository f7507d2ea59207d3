/*
 * Receives ScrollableLayout's new and old header offset along with its current maximum.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
