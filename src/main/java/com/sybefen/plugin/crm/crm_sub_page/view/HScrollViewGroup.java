/*
 * Holds the item views in a horizontal LinearLayout, and mViews mirrors those children so they can
 * be found by index. Each click listener captures its item's position and calls selectItem, which
 * sets the selected flags, scrolls the item toward the center later on the UI thread and reports
 * the item to the listener.
 */
package com.sybefen.plugin.crm.crm_sub_page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of item views of which one is selected; a click selects an item
 * and reports it to the listener.
 */
public class HScrollViewGroup extends HorizontalScrollView {

    public interface OnItemChangeListener {
        void OnItemSelected(int position, boolean isSelected);
    }

    private final LinearLayout mContainer;
    private final List<View> mViews = new ArrayList<>();
    private OnItemChangeListener mOnItemChangeListener;
    /**
     * -1 while nothing is selected.
     */
    private int mCurrentItem = -1;

    public HScrollViewGroup(Context context) {
        this(context, null);
    }

    public HScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the screen, which is what makes it
        // scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setmOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public void setViews(List<View> views) {
        // Replacing the views drops the old views and their positions entirely.
        mContainer.removeAllViews();
        mViews.clear();
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                final int position = i;
                View view = views.get(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(position, true);
                    }
                });
                mViews.add(view);
                mContainer.addView(view);
            }
        }
        // A selection beyond the end of the new list is cleared; one still in range keeps its
        // index.
        if (mCurrentItem >= mViews.size()) {
            mCurrentItem = -1;
        }
    }

    public void setCurrentItem(int position) {
        // Always notifies the listener, just as a click does.
        selectItem(position, true);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Marks the item selected and scrolls it into view; notify tells the listener.
     */
    public void selectItem(int position, boolean notify) {
        // Out-of-range positions, -1 among them, change nothing and report nothing.
        if (position < 0 || position >= mViews.size()) {
            return;
        }
        mCurrentItem = position;
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setSelected(i == position);
        }
        final View selected = mViews.get(position);
        // Posted, so the offsets are read later on the UI thread and not during this call.
        post(new Runnable() {
            @Override
            public void run() {
                // Centers the item: with a width of 400, an item at left 600 and 100 wide scrolls
                // to 450; an item at left 50 would give -100, so it scrolls to 0.
                smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
            }
        });
        if (notify && mOnItemChangeListener != null) {
            mOnItemChangeListener.OnItemSelected(position, true);
        }
    }
}
