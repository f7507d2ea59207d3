/*
 * Starts drags for a DragSortListView. The list calls onTouch from onInterceptTouchEvent. On a
 * press that lands on a data row's handle, it calls startDrag, and from then on the list's
 * onTouchEvent handles the move and the drop. removeEnabled is read by the list when the finger
 * lifts. The list calls onDestroyFloatView once a drag ends.
 */
package com.sybefen.cmviews.dragable_listfragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch controller of a DragSortListView: while the list's dragging is enabled, a press on a row's
 * drag handle (the whole row when the id is 0) starts dragging that row. With removal enabled, a
 * row dragged sideways past half the list's width is removed instead of dropped. Subclasses hear
 * when a drag ends through onDestroyFloatView.
 */
public class DragSortController implements View.OnTouchListener {
    private final DragSortListView listView;
    private final int dragHandleId;
    /**
     * Package-private, so DragSortListView can read it directly at the drop.
     */
    boolean removeEnabled;

    public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
        this.listView = listView;
        this.dragHandleId = dragHandleId;
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Only a press starts a drag; moves and a second press during a drag are left to the list.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !listView.isDragEnabled() || listView.isDragging()) {
            return false;
        }
        // Header and footer positions are rejected. With 1 header, 10 data rows and 1 footer,
        // getCount is 12 and only positions 1 to 10 pass.
        int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == AdapterView.INVALID_POSITION || position < listView.getHeaderViewsCount()
                || position >= listView.getCount() - listView.getFooterViewsCount() || !onDragHandle(ev, position)) {
            return false;
        }
        listView.startDrag(position, ev.getX());
        return true;
    }

    private boolean onDragHandle(MotionEvent ev, int position) {
        // getChildAt indexes the visible rows, so the adapter position is turned into an offset
        // from the first visible one.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        // Id 0 makes the whole row the handle. A row without the id, or whose handle is not shown,
        // cannot be dragged.
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        // Both points are compared in screen coordinates. If the list is at (0,200) and the touch
        // is at (30,50), the point is (30,250). A handle at (10,240) that is 40 by 40 covers x 10
        // to 50 and y 240 to 280, so the press counts as on it.
        int[] loc = new int[2];
        int[] listLoc = new int[2];
        handle.getLocationOnScreen(loc);
        listView.getLocationOnScreen(listLoc);
        float x = ev.getX() + listLoc[0];
        float y = ev.getY() + listLoc[1];
        return x >= loc[0] && x <= loc[0] + handle.getWidth() && y >= loc[1] && y <= loc[1] + handle.getHeight();
    }

    /** Called when a drag ends; the list has no floating copy of the row, so floatView is null. */
    public void onDestroyFloatView(View floatView) {
    }
}
