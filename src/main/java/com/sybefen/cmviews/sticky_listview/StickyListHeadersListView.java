/*
 * XListView that draws a section header over the list. After the children are drawn, dispatchDraw
 * asks the unwrapped StickyListHeadersAdapter for the header id of the first visible data row.
 * When that id changes, it builds and lays out the header view again and tells the listener. The
 * header is then drawn at the top on every frame.
 */
package com.sybefen.cmviews.sticky_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.sybefen.cmviews.xlistview.XListView;

/**
 * XListView whose StickyListHeadersAdapter gives rows a section header: the header of the first
 * visible row is drawn pinned at the top, and the listener hears when the pinned header changes.
 */
public class StickyListHeadersListView extends XListView {
    public interface OnStickyHeadChangedListener {
        void onStickyHeadChanged(View header, int headerPosition, int currentScrollY);

        void onStickyHeadScrolled(View stickyHead, View headPlaceHolder, int offset, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnStickyHeadChangedListener stickyHeadChangedListener;
    private View header;
    /**
     * Long.MIN_VALUE stands for no header yet, so the first draw with data always builds one.
     */
    private long headerId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickyHeadChangedListener(OnStickyHeadChangedListener listener) {
        this.stickyHeadChangedListener = listener;
    }

    private StickyListHeadersAdapter stickyAdapter() {
        ListAdapter adapter = getAdapter();
        // Adding list header views wraps the adapter in a HeaderViewListAdapter, so the wrapped
        // adapter is used instead.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the header on top of the rows at y 0.
        super.dispatchDraw(canvas);
        StickyListHeadersAdapter adapter = stickyAdapter();
        // List header views come before the data rows. With 2 headers and the first visible
        // position at 1, the result is -1 and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= ((ListAdapter) adapter).getCount()) {
            return;
        }
        long id = adapter.getHeaderId(position);
        if (id != headerId || header == null) {
            // The old header is passed back as the view to reuse, so the adapter can rebind it
            // instead of inflating a new one.
            header = adapter.getHeaderView(position, header, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            // The width matches the list and the height is unconstrained, so the header gets its
            // natural height.
            header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            if (id != headerId && stickyHeadChangedListener != null) {
                View first = getChildAt(0);
                // The first child's top is zero or negative, so the scroll offset passed is its
                // hidden part; a top of -30 gives 30.
                stickyHeadChangedListener.onStickyHeadChanged(header, position, first == null ? 0 : -first.getTop());
            }
            headerId = id;
        }
        // Drawn on every frame even when the id is unchanged, so the header stays pinned while the
        // rows move.
        header.draw(canvas);
    }
}
