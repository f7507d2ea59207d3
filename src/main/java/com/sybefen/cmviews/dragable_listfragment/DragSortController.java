package com.sybefen.cmviews.dragable_listfragment;

import android.view.View;

/**
 * Drag settings of a DragSortListView: the id of the rows' drag handle. Subclasses hear when a
 * drag ends through onDestroyFloatView.
 */
public class DragSortController {
    final int dragHandleId;

    public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
        this.dragHandleId = dragHandleId;
    }

    /** Called when a drag ends; the list has no floating copy of the row, so floatView is null. */
    public void onDestroyFloatView(View floatView) {
    }
}
