/*
 * Provides a vertical container with pull-to-refresh. A header view sits above the content through
 * a negative top margin equal to its height. Dragging down moves the whole layout to a negative
 * scrollY, which reveals the header. The intercept handler takes the gesture once the finger has
 * moved more than 10 px down while the content child is at its top. The touch handler then moves
 * the header and, on release, either starts a refresh or springs back. Both the refresh and the
 * spring-back are animated by the Scroller in computeScroll. The caller's listener is told when a
 * refresh starts, and the caller must call onRefreshComplete to hide the header again.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sybefen.cmviews.xlistview.XListViewHeader;
import com.sybefen.crmstyleviews.R;

public class ScrollableLayoutContainer extends LinearLayout {

    /**
     * 刷新中
     */
    private boolean refreshing = false;

    /**
     * 是否可刷新的头部
     */
    private boolean pullRefreshEnabled = true;

    /**
     * 头部状态：2普通，3松开刷新，4刷新中，5刷新完成后回弹
     */
    private int headerState;
    /**
     * Only read by setPullOutHeadViewEnable, which uses it to hide the header content; dragging
     * itself does not check it.
     */
    boolean pullOutHeadViewEnabled = true;
    private XListViewHeader header;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * 拉出了headerView
     */
    private static final int PULL_STATE_HEADER_SHOW = 1;

    /**
     * 当前状态
     */
    private int pullState;

    /**
     * 头部headerview的高度
     */
    private int headerHeight;

    private Scroller scroller;

    /**
     * 触屏y坐标
     */
    private int lastTouchY;

    public ScrollableLayoutContainer(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollableLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollableLayoutContainer(Context context, AttributeSet attrs,

                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initHeader(context);
        scroller = new Scroller(context);
    }

    private void initHeader(Context context) {
        // The same pullHeight dimension sizes the header and becomes headerHeight, which is both
        // the hidden offset and the pull distance that triggers a refresh.
        header = new XListViewHeader(context, getResources().getDimensionPixelSize(R.dimen.pullHeight));
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pullHeight);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        // Because this header is added during construction, it is child 0, and views inflated from
        // XML follow it; canPullDown relies on this order.
        lp.topMargin = -headerHeight;
        header.setState(0);
        addView(header, lp);

        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

    }

    /**
     * enable or disable pull-to-refresh.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Only the header content is hidden; the header can still be dragged out, and on release
        // it springs back because the release branch requires pullRefreshEnabled.
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拉出头部头部是否可用，默认可用
     */
    public void setPullOutHeadViewEnable(boolean enable) {
        pullOutHeadViewEnabled = enable;
        if (!pullOutHeadViewEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the running animation and invalidates, which schedules the next
        // frame until the Scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw screen Y is used, so the distance does not change as this layout scrolls under the
        // finger.
        int currentY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                int st = currentY - lastTouchY;
                // A 10 px downward slop before taking the gesture; smaller moves and upward moves
                // stay with the content child.
                if (st > 10 && canPullDown()) {
                    lastTouchY = currentY;
                    pullState = PULL_STATE_HEADER_SHOW;
                    return true;
                }
                break;

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int delt = currentY - lastTouchY;
                if (pullState == PULL_STATE_HEADER_SHOW && !refreshing) {
                    // The finger distance is divided by 1.8 to add drag resistance: a 90 px move
                    // scrolls the header 50 px.
                    moveHeader((int) (delt / 1.8f));
                }
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullState == PULL_STATE_HEADER_SHOW) {
                    // Release past the full header height starts a refresh; for example, with a 60
                    // px header, scrollY -50 springs back to 0 and scrollY -70 settles at -60 and
                    // refreshes.
                    if (Math.abs(getScrollY()) >= headerHeight && pullRefreshEnabled && !refreshing) {
                        startRefresh();
                    } else {
                        scrollToHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否可以展开scrollable的头部
     *
     * @return
     */
    private boolean canPullDown() {
        // Child 1 is the first content child after the header; pulling is allowed only when that
        // child's own scroll offset is 0, and never when it is absent.
        View view = getChildAt(1);
        if (view != null
                && (view.getScrollY() == 0) ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 头部下拉时调用
     *
     * @param delta
     */
    private void moveHeader(int delta) {
        // After a finished refresh has bounced back (state 5), the header's text is reset to its
        // normal look before the next pull.
        if (headerState == 5) {
            header.setState(0);
        }
        refreshing = false;
        scrollBy(0, -delta);
        // Clamps scrollY to 0 or below so dragging up cannot push the content past its resting
        // place.
        if (getScrollY() > 0) {
            scrollTo(getScrollX(), 0);
        }

        // The header's state is changed only when the threshold is crossed, not on every move:
        // with a 60 px header, scrollY -60 or beyond selects 'release to refresh', and anything
        // less selects 'normal'.
        if (Math.abs(getScrollY()) >= headerHeight && headerState != 3) {
            header.setState(1);
            headerState = 3;
        } else if (Math.abs(getScrollY()) < headerHeight && headerState != 2) {
            header.setState(0);
            headerState = 2;
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerState = 4;
        header.setState(2);
        // Settles the layout exactly at the header's height so the header stays fully visible
        // while the listener works.
        scrollToHeight(- headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }



    public void refresh() {
        // Programmatic refresh obeys the same rules as a pull: nothing happens when refresh is
        // disabled or one is already running.
        if (pullRefreshEnabled && !refreshing) {
            startRefresh();
        }
    }



    private void scrollToHeight(int top) {//top 为0或负数
        // The distance is relative to the current offset: from scrollY -80 to top -60 the Scroller
        // moves +20 px over 800 ms.
        scroller.startScroll(getScrollX(), getScrollY(),
                0, top - getScrollY(), 800);
        invalidate();
    }

    public int getHeaderViewVisibleHeight() {
        // scrollY is 0 or negative here, so its absolute value is the number of header pixels on
        // screen.
        return Math.abs(getScrollY());
    }

    /**
     * stop refresh, reset header view.
     */
    public void onRefreshComplete() {
        // Calls made while no refresh is running are ignored, so repeated completion calls are
        // harmless.
        if (refreshing) {
            finishRefreshing();
        }

    }

    private void finishRefreshing() {
        refreshing = false;

        header.setState(3);
        headerState = 2;
        // The 'done' header state stays visible for 800 ms before the 800 ms spring-back starts.
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToHeight(0);
                headerState = 5;
            }
        }, 800);
    }






    private IRefreshListener refreshListener;

    public void setRefreshListener(IRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface IRefreshListener {
        void onRefresh();
    }

}
