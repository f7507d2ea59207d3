/*
 * ScrollableLayout asks only with -1, when a downward drag could pull its header back.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener;

/**
 * Tells ScrollableLayout whether the content below its header can still scroll in a direction
 * (negative: up, positive: down).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
