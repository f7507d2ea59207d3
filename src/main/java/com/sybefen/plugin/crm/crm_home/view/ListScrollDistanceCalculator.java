/*
 * Turns AbsListView scroll callbacks into per-frame and cumulative vertical distances for one
 * touch scroll. onScrollStateChanged records the first visible child's position and geometry when
 * a touch scroll starts, and clears the flag when scrolling goes idle. Each onScroll compares the
 * new first child with that stored baseline, reports the delta and running total to the listener,
 * then stores the new baseline.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * 用于计算 ListView 在滑动时滑动的总距离
 */
public class ListScrollDistanceCalculator implements AbsListView.OnScrollListener {

    /**
     * Baseline of the first visible child at the previous callback: its top, bottom, height and
     * adapter position.
     */
    private int lastTop;
    private int lastBottom;
    private int lastChildHeight;
    private int totalDistance;
    private int lastFirstVisible;
    private boolean isTouchScrolling;
    private ScrollDistanceListener listener;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list has no child at index 0 to measure.
        if (view.getCount() == 0) {
            return;
        }
        switch (scrollState) {
            // A new touch scroll resets the baseline and the total; FLING falls to default, so the
            // flag stays true and fling frames keep counting until IDLE.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                View firstChild = view.getChildAt(0);
                lastFirstVisible = view.getFirstVisiblePosition();
                lastTop = firstChild.getTop();
                lastBottom = firstChild.getBottom();
                lastChildHeight = firstChild.getHeight();
                isTouchScrolling = true;
                totalDistance = 0;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isTouchScrolling = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || !isTouchScrolling) {
            return;
        }
        View firstChild = view.getChildAt(0);
        //跟踪 firstChild 的位置和大小，first 位置变化时需更新这些值
        int top = firstChild.getTop();
        int bottom = firstChild.getBottom();
        int height = firstChild.getHeight();

        int delta;
        // Example: the old first child has top -80, bottom 20 and height 100; after moving 30 px
        // up, the new first child's top is -10, lastTop becomes 20, and the delta is -30.
        if (firstVisibleItem > lastFirstVisible) {  //first 位置往后移动一位
            lastTop += lastChildHeight; //更新一个 lastTop
            delta = top - lastTop;
        } else if (firstVisibleItem < lastFirstVisible) {   //first 位置往前移动一位
            // Subtracting the old height gives the old child's top, where the newly revealed
            // child's bottom was.
            lastBottom -= lastChildHeight; //更新一个 lastBottom
            delta = bottom - lastBottom;
        } else {
            delta = bottom - lastBottom;
        }

        totalDistance = totalDistance + delta;
        if (listener != null) {
            listener.onScrollDistanceChanged(delta, totalDistance);
        }
        // The baseline is updated after reporting so the next frame measures only its own
        // movement.
        lastTop = top;
        lastBottom = bottom;
        lastChildHeight = height;
        lastFirstVisible = firstVisibleItem;
    }

    public void setListener(ScrollDistanceListener listener) {
        this.listener = listener;
    }

    public interface ScrollDistanceListener {
        /**
         * @param dy            本次滑动一帧 小于等于零 向上滑，>0 向下滑
         * @param totalDistance touchScroll 总滑动距离，<= 0 向上滑动，>0 向下滑动
         */
        public void onScrollDistanceChanged(int dy, int totalDistance);
    }
}
