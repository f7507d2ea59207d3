/*
 * ListView with a pull-down refresh header and a pull-up load-more footer, driven from
 * onTouchEvent. Each move adds the finger step, divided by 1.8, to the header's visible height or
 * the footer's bottom margin, setting state 1 past the threshold and 0 below it. On release,
 * onRefresh fires when the header passes minHeight plus pullHeight, or onLoadMore when the margin
 * passes 50 px, and state 2 marks the running load. The Scroller then animates the header or
 * footer back, applied frame by frame in computeScroll according to scrollTarget. Scroll events
 * are passed on to the user's listener, and touchState blocks item clicks during a header drag and
 * just after it.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	// 滚动监听
	private OnScrollListener scrollListener;
	// 触摸监听
	private IXListTouchListener touchListener;
	/**
	 * -1 means no move has been seen since the last release; the default touch branch resets it.
	 */
	private float lastY = -1; // 最后触摸Y轴坐标

    /**
     * 是否加载 更多
     */
	private boolean pullLoadEnabled;

    /**
     * 是否刷新
     */
    private boolean pullRefreshEnabled = true;

    /**
     * 下拉距离？
     */
    private int pullHeight;

    /**
     * 是否加载更多中
     */
    private boolean loadingMore;

    /**
     * 总个数
     */
    private int totalItemCount;

    /**
     * 头部 View, 再 ListView head
     */
    private XListViewHeader headerView;
    /**
     * 头部 container
     */
    private RelativeLayout headerContent;
    /**
     * 头部 时间显示
     */
    private TextView headerTime;
    /**
     * 底部 view, 添加为 ListView footer
     */
    private XListViewFooter footerView;
    /**
     * 滚动目标: 0 头部高度, 1 底部 margin
     */
    private int scrollTarget;

    /**
     * 滚动器
     */
    private Scroller scroller;

    // 当前正在加载中
    private boolean refreshing = false;

    // 底部 view 是否添加
	private boolean footerAdded = false;
    /**
     * When false, updateHeaderHeight forces the header height to 0 whatever the drag delta is.
     */
    boolean headerPullOutEnabled=true;
	
	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}	
	
	public interface IXPullListViewListener {
        public void onPull(float Y);
        public void onRefresh();
    }
    
    /***
     * 设置是否允许滚动..
     */
    private boolean moreScrollEnabled = true;
    
	private IXListViewListener listViewListener;
	private IXPullListViewListener pullListener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setXListTouchListener(IXListTouchListener listTouchListener){
		touchListener = listTouchListener;
	}

	public IXListTouchListener getXListTouchListener(){
		return touchListener;
	}

    /**
     * 初始化等
     * @param context
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to user's listener (as a proxy).
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Not selectable and added first, so the header is adapter position 0 and
        // getFirstVisiblePosition() == 0 means it is at the top.
        addHeaderView(headerView,null,false);
        pullHeight = getResources().getDimensionPixelSize(R.dimen.pullHeight);
        footerView = new XListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                @SuppressWarnings("deprecation")
                ViewTreeObserver obs = getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });

        // Disables the built-in over-scroll, so edge pulls show only through the header height and
        // footer margin.
        setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
    }

	/**
	 * 设置adapter....
	 * 第一次调用时添加底部 footer
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Guarded by footerAdded so that repeated setAdapter calls never add a second footer; it
		// is added before super.setAdapter so the new adapter is wrapped with it.
		if(!footerAdded){//只添加一次
			footerAdded = true;
		        addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * Only hides or shows the header content; the height still follows drags, but the release
	 * check on pullRefreshEnabled stops onRefresh.
	 */
	public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
	
	public void setPullOutHeadViewEnable(boolean enable){
	    headerPullOutEnabled=enable;
	    if(!headerPullOutEnabled){
	        headerContent.setVisibility(View.INVISIBLE);
	    }
	}
	
	/**
	 * Unlike setPullOutHeadViewEnable, this always makes the header content visible, whatever
	 * value is passed.
	 */
	public void setPullOutHeadViewEnableEX(boolean enable){
        headerPullOutEnabled=enable;
            headerContent.setVisibility(View.VISIBLE);
    }
	
	
    /**
     * Enabling resets loadingMore and the footer state to 0 and makes a footer click start
     * loading; disabling hides the footer and removes the click.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
			loadingMore = false;
            footerView.hideFooter();
            footerView.setState(0);
			// both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Unlike setPullLoadEnable, this toggles the footer with GONE/VISIBLE and leaves loadingMore
     * unchanged.
     */
    public void setOnlyPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.setVisibility(View.GONE);
			footerView.showNoMore();
			footerView.setOnClickListener(null);
		} else {
			footerView.setVisibility(View.VISIBLE);
			footerView.setState(0);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}


    /**
     * Leaves loadingMore set; finishLoadMore is the call that clears it.
     */
    public void stopLoadMore() {
        footerView.hide();
    }
    
    public void setFootTextEx(String str) {
    	footerView.setFootText(str);
    }
    
    public void hideFooter() {
    	footerView.showNoMore();
		footerView.setOnClickListener(null);
	}

    /**
     * 停止当前刷新
     *
     * @param isAnimation
     */
    public void stopRefresh(boolean isAnimation) {
        if (refreshing) {
            refreshing = false;
        }
        resetHeader(isAnimation);
    }
    
    /**
     * 完成当前刷新状态
     */
    public void finishRefresh() {
        stopRefresh(false);
    }
    
    /**
     * 完成当前加载更多
     */
    public void finishLoadMore() {
        // Does nothing unless a load is running, so calling it twice is harmless.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(0);
        } 
    }
    
    public void setRefreshTime(String time) {
        headerTime.setText("");
    }


    /**
     * Reaches only listeners that also implement OnXScrollListener; it is called on header drags
     * and on every scroller step.
     */
    private void notifyXScroll(){
        if(scrollListener != null && scrollListener instanceof OnXScrollListener){
            ((OnXScrollListener) scrollListener).onXScroll(this);
        }
    }
	
    
    /**
     * The delta is added to the current visible height. States are only rewritten when not
     * refreshing, so state 2 survives. State 1 means past minHeight + pullHeight, otherwise 0.
     */
    private void updateHeaderHeight(float delta) {
        if (!headerPullOutEnabled){//关闭下拉
            headerView.setVisiableHeight(0);//头高度为0
        } else {
            // The delta arrives already divided by 1.8: a current height of 80 and a delta of 30
            // give 110.
            headerView.setVisiableHeight((int)delta + headerView.getVisiableHeight());
        }

        if (pullRefreshEnabled && !refreshing) {
            // 滚动高度
        	if (headerView.getVisiableHeight() > headerView.getMinHeight() + pullHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }

        // With a zero minimum height, each update jumps the list to position 0, the header.
        if(0 == headerView.getMinHeight()){
            setSelection(0);
        }

    }
    
    /**
     * 是否设置 header visible height
     *
     * @param immediately
     */
    private void resetHeader(boolean immediately) {
        if (immediately) {
            headerView.setState(3);
            // Message 100 is handled by RefreshHandler, which calls resetHeader(false) 300 ms
            // later.
            refreshHandler.sendEmptyMessageDelayed(100,300);
        } else {
            int visiableHeight = headerView.getVisiableHeight();

            // 高度不为 0, 并且不是刷新状态或超过下拉距离.
            if (visiableHeight != 0 && (!refreshing || visiableHeight > pullHeight)) {
                int finalHeight = 0;
                if (refreshing && visiableHeight > pullHeight) {
                    finalHeight = pullHeight;
                }
                scrollTarget = 0;
                scroller.startScroll(0, visiableHeight, 0, finalHeight - visiableHeight, 300);
                invalidate();
            }
        }
    }

    private void collapseHeader() {
        resetHeader(false);
    }

    /**
     * Shows the refreshing header at pullHeight without calling onRefresh, unlike startRefresh,
     * which calls the listener but leaves the height alone.
     */
    public void setRefreshing() {
        refreshing = true;
        headerView.setState(2);
        headerView.setVisiableHeight(pullHeight);
    }

    
    /**
     * update footer height according the delta.
     *
     * @param delta
     */
    private void updateFooterMargin(float delta) {
        // The margin always changes; only its state is frozen while loading. A margin of 40 with
        // delta 15 becomes 55, past 50, so the state is 1.
        int height = footerView.getBottomMargin() + (int)delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > 50) { // height enough to invoke load more.
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void collapseFooter() {
        int bottomMargin = footerView.getBottomMargin();

        // Animates to 0 only when there is a margin to remove; scrollTarget 1 points computeScroll
        // at the footer.
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 300);
            invalidate();
        }
    }

    public void startRefresh() {
        if(listViewListener != null){
            listViewListener.onRefresh();
        }
        refreshing = true;
        headerView.setState(2);
    }
    
    /**
     * Called from a footer click or a release past 50 px; onLoadMore runs before loadingMore and
     * footer state 2 are set.
     */
    public void startLoadMore() {
        if (listViewListener != null) {
        	listViewListener.onLoadMore();
        }
        loadingMore = true;
        footerView.setState(2);
    }
    
	@Override
	protected void dispatchDraw(Canvas canvas) {
	        super.dispatchDraw(canvas);
	}

	@Override
	public boolean performItemClick(View view, int position, long id){
		// 非空闲状态时不响应点击
		return touchState==0?super.performItemClick(view, position, id):true;
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The custom listener sees each event first; true skips all of XListView's handling,
		// including super.onTouchEvent.
		if(null != touchListener && touchListener.onTouch(this, ev)){
			return true;
		}
		
		if(lastY == -1){
			lastY = ev.getRawY();
		}
		
		switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves down, because raw Y grows downward.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Runs at the top when the header is already stretched past its minimum or the
                // finger is pulling down.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > headerView.getMinHeight() || deltaY > 0.0f)) {//存在头部

                    if(0 == headerView.getMinHeight()){
                        // Dividing by 1.8 damps the pull: a 90 px finger move grows the header by
                        // 50 px.
                        updateHeaderHeight(deltaY/1.8f);
                        notifyXScroll();
                        break;
                    }

                    int[] location = new int[2];
                    headerView.getLocationOnScreen(location);
                    // Only when the header's top edge is below the screen top does the drag count
                    // as a header drag and set touchState to 1.
                    if(location[1]>0){
                        touchState = 1;
                        updateHeaderHeight(deltaY / 1.8f);
                        notifyXScroll();

                        if (headerView.getVisiableHeight() > headerView.getMinHeight()) {
                            if(pullListener!=null){
                                pullListener.onPull(ev.getRawY());
                            }
                            // Consuming the event stops the ListView from also scrolling while the
                            // header is stretched.
                            return true;
                        }
                    }
                } else if (pullLoadEnabled && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so an upward drag (negative deltaY) grows the bottom
                    // margin.
                    updateFooterMargin(-deltaY / 1.8f);
                }

            }
            break;
            default:
                // Reached for release, cancel and every other non-down, non-move action.
                lastY = -1;
                // 头部拖动后延迟恢复空闲状态
                if(0 != headerView.getMinHeight()){
                    // A header drag moves to state 2 and returns to idle 100 ms later through the
                    // reused ModeChange, so a click at release time is blocked.
                    if(1 == touchState){
                        touchState = 2;
                        if(null == modeChange){
                            modeChange = new ModeChange();
                        }
                        postDelayed(modeChange, 100 );
                    }else{
                        touchState = 0;
                    }
                }else{
                    touchState = 0;
                }
                //is Top
                if (getFirstVisiblePosition() == 0) {
                    // Example: minHeight 0, pullHeight 60 and a header of 75 on release start a
                    // refresh, and collapseHeader then shrinks it to 60.
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerView.getMinHeight() + pullHeight) {
                        refreshing = true;
                        headerView.setState(2);

                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }else{
                        // Fires on every release at the top that does not reach the refresh
                        // threshold.
                        if (pullListener!=null) {//下滑后弹回原位时
                            pullListener.onRefresh();
                        }
                    }
                    collapseHeader();
                } else {
                    // Away from the top, onRefresh fires unless the header is in state 2.
                    if (2 != headerView.getState()) {
                        if (pullListener!=null) {
                            pullListener.onRefresh();
                        }
                    }
                    if ( headerView.getVisiableHeight() > 0) {
                        collapseHeader();
                    }
                }
                //到达底部时
                if (getLastVisiblePosition() == totalItemCount - 1 ) {
                	// Starts a load only if the margin passes the same 50 px threshold used for
                	// state 1; the footer collapses either way.
                	if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
    		            startLoadMore();
    		        }    
                    collapseFooter();
                }
                break;
		}
		// Reached for every event except the consumed header-drag moves above.
		return super.onTouchEvent(ev);
	}

    @Override
    public void computeScroll() {
		if (scroller.computeScrollOffset()) {
		    // Each step applies the scroller's current value to the header height (target 0) or
		    // the footer margin (target 1); postInvalidate asks for the next frame until the
		    // scroll ends.
		    if (scrollTarget == 0) {
		        headerView.setVisiableHeight(scroller.getCurrY());
		    } else {
		        footerView.setBottomMargin(scroller.getCurrY());
            }
		    postInvalidate();
            notifyXScroll();
        }
        super.computeScroll();
	}

    @Override
    public void setOnScrollListener(OnScrollListener l) {
    	// Stores only; the list's real scroll listener stays this view, set in init.
    	scrollListener = l;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	if (scrollListener != null) {
    		scrollListener.onScrollStateChanged(view, scrollState);
    	}
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When disabled, totalItemCount freezes and the user's onScroll is not called, while
        // scroll state changes are still forwarded.
        if(moreScrollEnabled){
            this.totalItemCount = totalItemCount;
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
    
    public void setXListViewListener(IXListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    public void setPullViewListener(IXPullListViewListener listener) {
    	this.pullListener = listener;
    }
    
    public void setMoreScroll(boolean isScrollEnable){
    	this.moreScrollEnabled = isScrollEnable;
    }

    public static interface OnXScrollListener extends OnScrollListener {
    	public void onXScroll(View view);
    }
    
    public void hideHeader(){
        // Sets the header height to 0 at once.
        headerView.setVisiableHeight(FSScreen.dip2px(getContext(), 0.0f));
    }
    
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        headerView.setBackgroundColor(color);
        footerView.setBackgroundColor(color);
    }
    
    public View getHeaderView(){
        return headerView;
    }
    
    public View getFooterView() {
		return footerView;
	}
    
	/**
	 * Only clears the flag, leaving the footer's view and click listener as they are.
	 */
	public void disablePullLoad2() {		
		pullLoadEnabled = false;		
	}
	
	public void setEnablePullLoad(boolean enable) {		
		pullLoadEnabled = enable;		
	}

	/**
	 * 添加或者修改 footer.
	 * @param view
	 */
	public void setUserFooter(View view) {
		// Hides the built-in footer content and replaces all children of appendLayout with the
		// given view; the footer layout must contain appendLayout.
		View footer = getFooterView();

		if (footer != null) {
			View footerContent = footer.findViewById(R.id.xlistview_footer_content);
			if(footerContent!=null){footerContent.setVisibility(View.GONE);}
			LinearLayout layout_container = ((LinearLayout) footer.findViewById(R.id.appendLayout));
			layout_container.removeAllViews();
			layout_container.addView(view);
			footer.setVisibility(View.VISIBLE);
			layout_container.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 停止刷新动画
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Stops the header and footer animations when the view leaves the window.
		super.onDetachedFromWindow();
		if(headerView!=null){
			headerView.cancelAnimation();
		}
		if (footerView!=null) {
			footerView.stopAnimation();
		}
	}

    /**
     * Holds the list through a WeakReference, so a pending delayed message does not keep a
     * detached view in memory.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<XListView> viewRef;

        public RefreshHandler(XListView listView){
            this.viewRef = new WeakReference<XListView>(listView);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    XListView listView = viewRef.get();
                    if(listView != null){
                        listView.resetHeader(false);
                    }
                    break;
            }
        }
    }

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
	 * 置灰 listview...
	 * 
	 */
	public void cancelRefresh() {
		headerView.useNewFrames();
		footerView.showFooter();
	}
	
	/**
	 * 取消置灰 采用默认的图片...
	 * 
	 */
	public void hideLoading() {
		headerView.useDefaultFrames();
		footerView.showEmptyView();
	}
	
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
    
	/**
	 * xlistview滚动的状态
	 */
	int touchState = 0;
	
	/**
	 * Created lazily on the first header-drag release and reused for each later post.
	 */
	private ModeChange modeChange = null;
	
	//切换xlistview滚动的状态
	public final class ModeChange implements Runnable{
		@Override
		public void run() {
			touchState = 0;
		}
	}
	
}
