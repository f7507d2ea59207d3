/*
 * ListView that carries the drag state. dragFrom is set by startDrag, which the controller calls
 * from onInterceptTouchEvent. onTouchEvent then scrolls near the edges while dragging and, on lift
 * or cancel, clears the state, works out the drop row and calls the remove or drop listener. It
 * also tells the controller that the drag ended. The listener positions have the header count
 * taken off.
 */
package com.sybefen.cmviews.dragable_listfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging their drag handle (found by its DragSortController):
 * the row under the finger when it lifts is the drop position, and the DropListener is told the move
 * (from, to). An adapter that is a DropListener or RemoveListener is registered as one.
 */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Scroll speed while a drag nears an edge: w is the nearness (0..1), t the time in ms. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile dragScrollProfile;
    private DragSortController controller;
    /**
     * While true, the controller may start drags; it is read in the controller's onTouch.
     */
    private boolean dragEnabled = true;
    private boolean indexControl = true;
    /**
     * INVALID_POSITION means no drag is in progress; any other value is the adapter position of
     * the dragged row.
     */
    private int dragFrom = INVALID_POSITION;
    /**
     * The x of the press that started the drag, compared with the lift x to decide on removal.
     */
    private float dragDownX;

    public DragSortListView(Context context) {
        super(context);
        // A default controller with the whole row as handle; DSLVFragment replaces it through
        // setFloatViewManager.
        controller = new DragSortController(this, 0, 0, 0);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new DragSortController(this, 0, 0, 0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that implements the listener interfaces replaces any listener set earlier.
        if (adapter instanceof DropListener) {
            setDropListener((DropListener) adapter);
        }
        if (adapter instanceof RemoveListener) {
            setRemoveListener((RemoveListener) adapter);
        }
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        this.dragScrollProfile = profile;
    }

    public void setFloatViewManager(DragSortController controller) {
        this.controller = controller;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    void startDrag(int position, float x) {
        dragFrom = position;
        dragDownX = x;
    }

    /** With index control on, drops outside the list's rows are ignored instead of clamped. */
    public void setIsIndexControl(boolean indexControl) {
        this.indexControl = indexControl;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the press here routes the rest of the gesture to onTouchEvent, so the list does
        // not start its own scrolling or clicks.
        if (controller.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress, touches behave as in a plain ListView.
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && dragScrollProfile != null) {
            // The top and bottom sixths are scroll zones. With a height of 600 the edge is 100, so
            // y 40 gives w 0.6 and scrolls up, and y 560 gives w (560-600+100)/100 = 0.6 and
            // scrolls down. The profile always receives 16 as the time.
            float edge = getHeight() / 6f;
            float y = ev.getY();
            float w = y < edge ? (edge - y) / edge : y > getHeight() - edge ? (y - getHeight() + edge) / edge : 0;
            if (w > 0) {
                int dy = (int) dragScrollProfile.getSpeed(Math.min(w, 1f), 16);
                smoothScrollBy(y < edge ? -dy : dy, 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            // Cleared before the listeners are called, so a listener that starts a new drag is not
            // undone here.
            dragFrom = INVALID_POSITION;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // With index control off, a lift outside any row is clamped: above the list it picks
            // the first visible row, otherwise the last.
            if (to == INVALID_POSITION && !indexControl) {
                to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            // A sideways move of more than half the width removes the row instead of moving it. On
            // a 400-wide list, a lift 250 pixels from the press removes it. A cancel never removes
            // or drops.
            if (action == MotionEvent.ACTION_UP && controller.removeEnabled && removeListener != null
                    && Math.abs(ev.getX() - dragDownX) > getWidth() / 2f) {
                removeListener.remove(from - getHeaderViewsCount());
            } else if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && dropListener != null) {
                // Header rows are taken off both positions. With 1 header, a move from row 3 to
                // row 5 is reported as drop(2, 4).
                dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
            if (controller != null) {
                controller.onDestroyFloatView(null);
            }
        }
        return true;
    }
}
