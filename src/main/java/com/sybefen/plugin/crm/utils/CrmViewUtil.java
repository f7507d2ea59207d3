/*
 * Small list and touch helpers that post their work to the UI thread's message queue so it runs
 * after the current layout or event pass. Both create or use handlers tied to the calling thread,
 * so call them from the main thread.
 */
package com.sybefen.plugin.crm.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AbsListView;

public class CrmViewUtil {
    /**
     * Smooth-scrolls to position with its top at the list top, then, once scrolling stops, snaps
     * there with setSelection. This covers cases where the smooth scroll stops short. The one-shot
     * listener replaces any existing scroll listener and then clears it, so a listener that was
     * there before is not restored.
     */
    public static void scrollToPositionFromTop(final AbsListView v, final int position) {
        v.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                // The listener removes itself on the first idle state, so the snap happens once.
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                v.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * Grows the view's touch area by the given pixel offsets once the parent has laid it out. The
     * offsets are added as they are, so to grow every side pass negative left and top and positive
     * right and bottom: -10, -10, 10, 10 adds 10 pixels on each side.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        // A view with no parent gets no delegate.
        if (parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    view.getHitRect(rect);
                    rect.left += left;
                    rect.top += top;
                    rect.right += right;
                    rect.bottom += bottom;
                    // A parent holds only one TouchDelegate, so expanding a second child of the
                    // same parent replaces the first expansion.
                    parent.setTouchDelegate(new TouchDelegate(rect, view));
                }
            });
        }
    }
}
