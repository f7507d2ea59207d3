/*
 * Turns AbsListView scroll callbacks into onScrollUp and onScrollDown calls. When the first
 * visible index changes, the direction of that change decides. While the index stays the same, the
 * change in the first child's top offset is compared with scrollThreshold. Both paths store the
 * new offset, so each callback is compared only with the one before it.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior;

import android.view.View;
import android.widget.AbsListView;

abstract public class AbsListViewScrollDetector implements AbsListView.OnScrollListener {
    private int scrollThreshold;
    private int lastScrollTop;
    private int lastFirstVisibleItem;
    private AbsListView listView;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no rows to compare, so the stored state is left unchanged.
        if(totalItemCount == 0){
            return;
        }
        if(isSameFirstItem(firstVisibleItem)){
            int current = getCurrentScrollTop();
            boolean touchedScrollThreshold = Math.abs(lastScrollTop - current) > scrollThreshold;
            if(touchedScrollThreshold){
                // Example: a top going from -10 to -30 passes any threshold below 20, and since
                // -10 > -30, onScrollDown is called.
                if(lastScrollTop > current){
                    onScrollDown();
                }else {
                    onScrollUp();
                }
            }
            lastScrollTop = current;
        }else {
            // For example, a first index going from 3 to 5 calls onScrollDown.
            if(firstVisibleItem > lastFirstVisibleItem){
                onScrollDown();
            }else {
                onScrollUp();
            }
            lastScrollTop = getCurrentScrollTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    private boolean isSameFirstItem(int firstVisibleItem){
        return firstVisibleItem == lastFirstVisibleItem;
    }

    private int getCurrentScrollTop(){
        int scrollTop = 0;
            if(listView != null){
                View topView = listView.getChildAt(0);
                if(topView != null){
                    scrollTop = topView.getTop();
                }
            }
        return scrollTop;
    }
}
