/*
 * Keeps an empty placeholder row at the top of this fragment's list so that the list content
 * starts below a header drawn over it, and passes every scroll of the list on to scrollTabHolder.
 * onViewCreated sets up the scroll listener and the placeholder once. headerPaddingTop is read
 * only at that point, so it must be set before then. adjustScroll lets the holder line the list up
 * with a given header offset.
 */
package com.sybefen.plugin.crm.commondetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.sybefen.cmviews.custom_fragment.TabListFragment;
import com.sybefen.plugin.crm.R;

public class ScrollTabHolderFragment extends TabListFragment implements ScrollTabHolder {
    protected ScrollTabHolder scrollTabHolder;

    protected View headerPlaceholder;
    protected int headerPaddingTop;//占位headerView高度,需跟据header view的高度设置

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnScrollListener(new OnScroll());
        //添加占位Header View
        headerPlaceholder = LayoutInflater.from(activity).inflate(R.layout.layout_view_header_placeholder, null);
        // Consuming every touch on the placeholder keeps gestures over the header area from acting
        // on that row.
        headerPlaceholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//消化掉滑动TouchEvent
            }
        });
        headerPlaceholder.setPadding(0, headerPaddingTop, 0, 0);
        // Added as a non-selectable header, so it is list position 0 and the adapter rows start at
        // position 1.
        getListView().addHeaderView(headerPlaceholder, null, false);
        getListView().setDividerHeight(0);
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private int currentPosition = 0;

    @Override
    public void adjustScroll(int scrollHeight) {
        // With an offset of 0 and the placeholder already scrolled off, the list keeps its
        // position. Otherwise, adjustScroll(120) places row 1 at 120 px below the top.
        if (scrollHeight == 0 && getListView().getFirstVisiblePosition() >= 1) {
            return;
        }
        getListView().setSelectionFromTop(1, scrollHeight);//位置0是占位的HeaderView，所以从1开始
    }

    protected int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    public class OnScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        //实现滑动距离回调
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Nothing is forwarded until scrollTabHolder is assigned.
            if (scrollTabHolder != null) {
                scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getCurrentPosition());
            }
        }

    }
}
