/*
 * Tab strip for a ViewPager that gives every tab the same width, computed in onMeasure from the
 * width the parent offers. With at least slideTabNum tabs the width is split into slideTabNum - 1
 * parts, so only that many fit and the rest are reached by scrolling. addTab creates ExactTabView
 * children that read the shared tabWidth in their own onMeasure, so each measure pass of the strip
 * sets the width of its tabs.
 */
package com.mibetra.fs.metadata.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 特殊处理，tab宽度以“N - 1” 的方式计算每个tab的宽度来支持滑动显示
 */
public class ExactTabPagerIndicator extends TabPageIndicator {
    /**
     * -1 means no width is forced, used for a single tab or an unspecified width.
     */
    private int tabWidth = -1;
    // 全展示时的item数量, 需大于等于3
    private int slideTabNum = 5;

    public ExactTabPagerIndicator(Context context) {
        super(context);
    }

    public ExactTabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideTabNum(int slideTabNum) {
        this.slideTabNum = slideTabNum;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();

        // Example with 1000 pixels and slideTabNum 5: three tabs get 333 each; seven tabs get 1000
        // / 4 = 250 each, so four fit and three scroll.
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {

            // Values below 3 are raised to 3 and stored, so the divisor slideTabNum - 1 is at
            // least 2.
            if (slideTabNum < 3) {
                slideTabNum = 3;
            }

            if (childCount < slideTabNum) {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / (slideTabNum - 1);
            }
        } else {
            tabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    protected void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new ExactTabView(getContext());
        tabView.setIndex(index);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        // The layout params take tabWidth as it is when the tab is added; ExactTabView then forces
        // the width from the latest measure pass whenever that value is positive.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private class ExactTabView extends TabView {

        public ExactTabView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Force the computed tab width when one is set.
            if (tabWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
