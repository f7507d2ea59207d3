/*
 * Shows one PipeButton per sale stage in a horizontal strip and keeps the highlighted button in
 * step with a ViewPagerCtrl. setData rebuilds every button, its margins and its scroll target.
 * Tapping a button moves the pager and restyles the strip, while setCurrentPage restyles it from
 * the pager side without moving the pager. Both paths end in updateSelection, which makes the
 * button at the given position active, makes the rest normal and smoothly scrolls the chosen
 * button toward the screen centre. setData must run before setCurrentPage, and setViewPager before
 * any tap.
 */
package com.sybefen.plugin.crm.opportunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

import java.util.ArrayList;
import java.util.List;

public class PipeScrollView extends HorizontalScrollView {
    private LinearLayout container;
    private ViewPagerCtrl viewPager;
    private List<OpportunitySaleActionStageInfo> stageInfos;
    private List<PipeButton> buttons;
    private DisplayMetrics displayMetrics;
    /**
     * Absolute scrollX target for each button, one entry per stage, rebuilt every time the buttons
     * are rebuilt.
     */
    private int[] scrollOffsets;
    /**
     * Width of one button slot: 210dp converted to pixels. The scroll targets treat every button
     * as exactly this wide.
     */
    private int pageWidth;

    public PipeScrollView(final Context context) {
        super(context);
        initView();
    }

    public PipeScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        displayMetrics = this.getContext().getResources().getDisplayMetrics();
        pageWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 210, displayMetrics);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        // 不显示滚动条
        setHorizontalScrollBarEnabled(false);
        // 为 HorizontalScrollView 定义一个 LinearLayout 布局
        container = new LinearLayout(getContext());
        // 设置为横向
        container.setOrientation(LinearLayout.HORIZONTAL);
        // LayoutParams 设置好宽和高
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // HorizontalScrollView takes a single direct child, so every button goes into this row
        // rather than into the scroll view itself.
        addView(container);
    }

    public void setViewPager(ViewPagerCtrl viewPager) {
        this.viewPager = viewPager;
    }


    public void setData(final List<OpportunitySaleActionStageInfo> stageInfos) {
        // A null list is treated as empty, which leaves no buttons and an empty scrollOffsets
        // array.
        this.stageInfos = stageInfos == null ? new ArrayList<OpportunitySaleActionStageInfo>() : stageInfos;
        this.rebuildButtons();
    }

    private void computeScrollOffsets(){
        int centerPoint = displayMetrics.widthPixels / 2 - getPaddingLeft();
        scrollOffsets = new int[stageInfos.size()];
        if (scrollOffsets.length == 0) {
            return;
        }
        // Each target is the button's left edge, minus the centre point, plus half a slot, which
        // puts the button's middle on the centre. Example: widthPixels 1080, no padding, density 3
        // give pageWidth 630 and centerPoint 540, so the first target is -540 + 315 = -225. With
        // the first button's margins of 36 + 18, the second target is 630 + 54 - 540 + 315 = 459.
        scrollOffsets[0] = 0 - centerPoint + pageWidth / 2;
        int offset = 0;
        for (int i = 1; i < scrollOffsets.length; i++) {
            android.widget.LinearLayout.LayoutParams tmpLayoutParams = (android.widget.LinearLayout.LayoutParams) buttons
                    .get(i - 1).getLayoutParams();
            // The left edge of button i is the sum, over every earlier button, of the slot width
            // plus both of its margins.
            offset = offset + pageWidth + tmpLayoutParams.leftMargin + tmpLayoutParams.rightMargin;
            scrollOffsets[i] = offset - centerPoint + pageWidth / 2;
        }
    }

    private void rebuildButtons() {
        /** 准备Button */
        container.removeAllViews();
        buttons = new ArrayList<>();
        for (int index = 0; index < stageInfos.size(); index++) {
            final PipeButton button = new PipeButton(getContext(), index,
                    stageInfos.get(index));
            if (index == 0) {
                button.applyActiveStyle();
            } else {
                button.applyNormalStyle();
            }

            buttons.add(button);
            container.addView(button);
            // Runs after addView, so the container has already given the button
            // LinearLayout.LayoutParams that can be cast and adjusted.
            altLayoutParams(button, index);
        }

        // Computed only once all buttons exist, because it reads the margins set on each earlier
        // button.
        computeScrollOffsets();

        for (int index = 0; index < buttons.size(); index++) {
            final int position = index;
            buttons.get(index).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Relies on setViewPager having been called first. The pager switches page
                    // before the strip restyles.
                    viewPager.setCurrentItem(position);
                    updateSelection(position);

                }
            });
        }
    }

    public void setCurrentPage(final int position) {
        updateSelection(position);
    }

    /**
     * position must be within 0 to size-1, because it also indexes scrollOffsets.
     */
    private void updateSelection(int position) {
        for (int index = 0; index < buttons.size(); index++) {
            if (index == position) {
                buttons.get(index).applyActiveStyle();
            } else {
                buttons.get(index).applyNormalStyle();
            }
        }

        smoothScrollToPage(position);
    }

    private void altLayoutParams(PipeButton button, int index) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (index == 0) {
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
        }
        // Margins are 12dp before the first button, 6dp between neighbours and 12dp after the
        // last. A single button gets 12dp on both sides.
        if (index != stageInfos.size() - 1) {
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        } else {
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
        }
    }

    private void smoothScrollToPage(int position) {
        // smoothScrollBy takes a delta, so the current scrollX is subtracted from the absolute
        // target. HorizontalScrollView limits the move to its scroll range, so a negative target
        // such as the first one ends at the left edge.
        smoothScrollBy(scrollOffsets[position] - this.getScrollX(), 0);
    }

}
