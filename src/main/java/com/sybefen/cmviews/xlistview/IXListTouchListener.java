/*
 * Declares one callback that receives the XListView together with each MotionEvent.
 */
package com.sybefen.cmviews.xlistview;

import android.view.MotionEvent;

/** Sees the touch events of an XListView before the list handles them. */
public interface IXListTouchListener {
    boolean onTouch(XListView listView, MotionEvent event);
}
