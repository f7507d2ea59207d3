package com.sybefen.cmviews.dragable_listfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging their drag handle: the row under the finger when
 * it lifts is the drop position, and the DropListener is told the move (from, to).
 */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Scroll speed while a drag nears an edge: w is the nearness (0..1), t the time in ms. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private DragScrollProfile dragScrollProfile;
    private DragSortController controller;
    private boolean dragEnabled = true;
    private boolean indexControl = true;
    int dragHandleId;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        this.dragScrollProfile = profile;
    }

    public void setFloatViewManager(DragSortController controller) {
        this.controller = controller;
        this.dragHandleId = controller.dragHandleId;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** With index control on, drops outside the list's rows are ignored instead of clamped. */
    public void setIsIndexControl(boolean indexControl) {
        this.indexControl = indexControl;
    }

    private boolean onDragHandle(MotionEvent ev, int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null) {
            return false;
        }
        int[] loc = new int[2];
        int[] listLoc = new int[2];
        handle.getLocationOnScreen(loc);
        getLocationOnScreen(listLoc);
        float x = ev.getX() + listLoc[0];
        float y = ev.getY() + listLoc[1];
        return x >= loc[0] && x <= loc[0] + handle.getWidth() && y >= loc[1] && y <= loc[1] + handle.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && onDragHandle(ev, position)) {
                dragFrom = position;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && dragScrollProfile != null) {
            float edge = getHeight() / 6f;
            float y = ev.getY();
            float w = y < edge ? (edge - y) / edge : y > getHeight() - edge ? (y - getHeight() + edge) / edge : 0;
            if (w > 0) {
                int dy = (int) dragScrollProfile.getSpeed(Math.min(w, 1f), 16);
                smoothScrollBy(y < edge ? -dy : dy, 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            dragFrom = INVALID_POSITION;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION && !indexControl) {
                to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && dropListener != null) {
                dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
            if (controller != null) {
                controller.onDestroyFloatView(null);
            }
        }
        return true;
    }
}
