/*
 * Replaces a CommonTitleView's middle area with a centred, ellipsized title text and a
 * right-aligned strip of extra action views, and shrinks the title when the strip would overlap
 * it. init must run before every other method because it creates the container, text and strip
 * they use. addRightView keeps all views sorted by priority and redistributes them between the
 * bar's own right layout and the strip. Global-layout listeners fill titleTextWidth and
 * containerWidth, measuring the strip fills extendWidth, and resizeTitleText combines all three.
 */
package com.sybefen.plugin.crm.selectobject.views.extendtitle;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;

public class SelectObjectExtendTitle implements IExtendTitle{
    private Context context;
    private CommonTitleView titleView;
    private LinearLayout extendLayout;
    private RelativeLayout titleContainer;
    private SizeControlTextView titleText;
    /**
     * Widths in pixels; the listener-filled ones stay 0 until a layout pass reports them, which
     * resizeTitleText treats as not ready.
     */
    private float titleTextWidth = 0;
    private float extendWidth = 0;
    private float containerWidth = 0.f;
    /**
     * Every view ever passed to addRightView; it only grows and is re-sorted on each add.
     */
    private ArrayList<PriorityView> priorityViews = new ArrayList<>();

    public SelectObjectExtendTitle(Context context) {
        this.context = context;
    }
    @Override
    public void init(CommonTitleView titleView) {
        this.titleView = titleView;
        titleContainer = new RelativeLayout(context);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleText = new SizeControlTextView(context);
        titleText.setId(R.id.title_middle_text);
        titleText.setTextColor(Color.parseColor("#FFFFFF"));
        // Before any resize the title is bounded to 60dp..180dp wide, on one line, truncated with
        // an ellipsis at the end.
        titleText.setMinWidth(FSScreen.dip2px(60));
        titleText.setMaxWidth(FSScreen.dip2px(180));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(20);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(layoutParams);
        extendLayout = new LinearLayout(context);
        extendLayout.setId(R.id.title_middle_extendlayout);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        extendLayout.setLayoutParams(layoutParams2);
        extendLayout.setGravity(Gravity.CENTER_VERTICAL);
        extendLayout.setOrientation(LinearLayout.HORIZONTAL);
        //view层次关系
        titleContainer.addView(titleText);
        titleContainer.addView(extendLayout);
        titleView.setMiddleView(titleContainer);
    }

    @Override
    public void addLeftView(int visibility, View.OnClickListener onClickListener) {
        titleView.addLeftAction(visibility, onClickListener);
    }

    @Override
    public void addRightView(PriorityView priorityView) {
        // Both containers are cleared and all views re-added in sorted order, so one new view can
        // move earlier views between the right layout and the strip.
        priorityViews.add(priorityView);
        titleView.getRightLayout().removeAllViews();
        extendLayout.removeAllViews();
        PriorityView.sortByPriority(priorityViews);
        for (PriorityView view:priorityViews){
            addRightItem(view.getView());
        }

    }

    private void addRightItem(View view) {
        // Placement by current count: with priorities 5, 3 and 1, the 5 view fills the empty right
        // layout, then 3 and then 1 go to index 0 of the strip, leaving 1 left of 3; each strip
        // change re-measures it and may shrink the title.
        if (getRightChildCount() < 1) {
            titleView.getRightLayout().addView(view);
        } else {
            extendLayout.addView((view), 0);
            measureExtendLayout();
            if (isContainerNarrow()) {
                resizeTitleText();
            }
        }
    }

    private int getRightChildCount() {
        return titleView.getRightLayout().getChildCount();
    }

    private void measureExtendLayout() {
        //评测extendlayout宽高
        extendLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        extendWidth = extendLayout.getMeasuredWidth();

    }

    @Override
    public void registerViewTreeListner() {
        //监听titletext的宽度
        ViewTreeObserver.OnGlobalLayoutListener titleTextListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Never removed, so titleTextWidth follows every layout of the text, including
                // after resizeTitleText narrows it.
                titleTextWidth = titleText.getWidth();
            }
        };
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(titleTextListener);

        //监听titlecontainer的宽度
        ViewTreeObserver.OnGlobalLayoutListener containerListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                containerWidth = titleContainer.getWidth();
                boolean containerNarrow = isContainerNarrow();
                // Once the container is narrower than the screen, the listener removes itself
                // where the API level allows and triggers a resize; otherwise it waits for later
                // layouts.
                if (containerNarrow) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        titleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    resizeTitleText();
                }
            }
        };
        titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(containerListener);
    }

    private boolean isContainerNarrow() {
        // Before any layout containerWidth is 0, so this is true, but resizeTitleText then stops
        // at its titleTextWidth guard.
        return containerWidth < FSScreen.getScreenWidth();
    }

    private void resizeTitleText() {
        float distance;
        if (titleTextWidth <= 0) {
            CrmLog.d("triggerResizeTitleText", "triggerResizeTitleText mTitleMiddleTextViewWidth <= 0");
            return;
        }
        // distance is how far the centred text's right edge (containerWidth/2 + titleTextWidth/2)
        // passes the strip's left edge (containerWidth - extendWidth); container 300, text 180 and
        // strip 80 give 150 + 90 - 220 = 20.
        distance = (float) (containerWidth * 0.5 + 0.5 * titleTextWidth - (containerWidth - extendWidth));

        if (distance > 0) {
            CrmLog.d("triggerResizeTitleText", "triggerResizeTitleText distance > 0");
            // The text stays centred, so it gives up the overlap on both sides: 180 - 2 * 20 =
            // 140, never below 60.
            float width = Math.max(titleTextWidth - 2 * distance, 60);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.width = (int) width;
            titleText.setLayoutParams(layoutParams);
        } else {
            CrmLog.d("triggerResizeTitleText", "triggerResizeTitleText distance <= 0");
        }
    }

    @Override
    public void setText(String text) {
        titleText.setText(text);
    }
}
