/*
 * Builds a card view with a bold title, a left tag bar, a description and count row, and a
 * right-hand row of icon actions, and hosts child model views in an inner container. onCreateView
 * must run before any setter, because every setter writes to the views it looks up. Header actions
 * are tracked in three places at once: as views in rightContainer, as icon ids in itemIds and as
 * listeners keyed by icon in clickListeners. clearActions resets all three together. Tapping the
 * total-count row calls onMoreClicked, an empty hook that subclasses override.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.modelviews.LinearMViewGroup;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

import java.util.ArrayList;

/**
 * 卡片组件基础类
 */
public class BaseCardComMView extends LinearMViewGroup implements View.OnClickListener {
    /**
     * Holds one listener per header action, keyed by the icon resource id passed to
     * addHeaderAction. A second action with the same icon replaces the earlier entry here, while
     * itemIds keeps both ids.
     */
    public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>(); //操作按钮集合
    /**
     * Icon resource ids in the order addHeaderAction received them, duplicates included.
     */
    public ArrayList<Integer> itemIds = new ArrayList<>();  //操作按钮集合
    public RelationObjLeftBar tagText;
    public View totalCountLayout, bottomDivider;
    protected TextView countText, descText, titleView;
    protected ViewGroup container, rightContainer, headTitle; //操作权限盛放位置
    protected View divView;

    public BaseCardComMView(Context context) {
        super(context);
    }

    /**
     * Child model views go into the inner container rather than the card root, so they sit below
     * the header.
     */
    @Override
    public ViewGroup getViewContainer(View view) {
        return container;
    }

    @Override
    public ViewGroup onCreateView(Context context) {
        // The layout is inflated with no parent, and its root is cast to ViewGroup on return, so
        // the layout's root element must be a ViewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_related_list_component, null);
        headTitle = (ViewGroup) view.findViewById(R.id.head_title);
        titleView = (TextView) view.findViewById(R.id.title);
        tagText = (RelationObjLeftBar) view.findViewById(R.id.tag_text);
        container = (ViewGroup) view.findViewById(R.id.container);
        rightContainer = (ViewGroup) view.findViewById(R.id.right_container);
        countText = (TextView) view.findViewById(R.id.count_text);
        totalCountLayout = view.findViewById(R.id.total_count_layout);
        descText = (TextView) view.findViewById(R.id.des_text);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        divView = view.findViewById(R.id.div_view);
        tagText.setBackgroundColor(Color.parseColor("#ffac38"));
        // Only the count row is wired to this class's onClick, and its clicks end in
        // onMoreClicked.
        totalCountLayout.setOnClickListener(this);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return (ViewGroup) view;
    }

    public void setTitle(CharSequence name) {
        titleView.setText(name);
    }

    /**
     * The count becomes text by string concatenation, so 7 is shown as "7".
     */
    public void setDescWithCount(String desc, int total) {
        setDescAndCount(desc, "" + total);
    }

    /**
     * A null desc or total is shown as empty text.
     */
    public void setDescAndCount(String desc, String total) {
        descText.setText(desc == null ? "" : desc);
        countText.setText(total == null ? "" : total);
    }

    protected View createDivider(int padding) {
        View view = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = FSScreen.dip2px(getContext(), padding);
        view.setLayoutParams(lp);
        view.setBackgroundResource(R.color.divider_gray_1);
        return view;
    }

    protected View createDivider() {
        return createDivider(12);
    }

    public void addHeaderAction(int icon, View.OnClickListener onClickListener) {
        ImageView imageView = createActionIcon(icon);
        imageView.setOnClickListener(onClickListener);
        itemIds.add(icon);
        clickListeners.put(icon, onClickListener);
        LinearLayout.LayoutParams params;
        View v;
        // The spacing is set as a 12dp right margin on the icon that was last until now. This
        // leaves a gap between neighbours but none after the newest, rightmost icon.
        if (rightContainer.getChildCount() > 0) {
            v = rightContainer.getChildAt(rightContainer.getChildCount() - 1);
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.rightMargin = FSScreen.dip2px(getContext(), 12.0F);
            v.setLayoutParams(params);
        }
        rightContainer.addView(imageView);
        // The title width is recomputed after each addition, since each icon makes the action row
        // wider.
        updateTitleWidth();
    }

    /**
     * Caps the title width so it does not run under the action icons: screen width minus 12dp
     * minus the measured action-row width. For example, at density 3 with two icons and no row
     * padding, the row is 84 + 36 + 84 = 204px, so on a 1080px screen the title max is 1080 - 36 -
     * 204 = 840px.
     */
    private void updateTitleWidth() {
        if (titleView != null) {  //防止程序挂了

            // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the row reports its
            // natural width even before layout has run.
            rightContainer.measure(0, 0);
            int actionWidth = rightContainer.getMeasuredWidth();

            int titleWidth = FSScreen.getScreenWidth() - FSScreen.dip2px(12.0F) - actionWidth;
            // A result of zero or less leaves the earlier max width in place.
            if (titleWidth > 0) {
                titleView.setMaxWidth(titleWidth);
            }
        }
    }


    private ImageView createActionIcon(int resId) {
        ImageView imageView = new ImageView(getContext());
        int width = FSScreen.dip2px(28.0F);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // CENTER draws the image at its own size, without scaling, in the middle of the 28dp
        // square.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * Removes every header icon and its id and listener records together, so the three collections
     * stay in step.
     */
    public void clearActions() {
        rightContainer.removeAllViews();
        itemIds.clear();
        clickListeners.clear();
    }

    @Override
    public void onClick(View view) {
        if (view == totalCountLayout) {
            onMoreClicked();
        }
    }

    /**
     * Empty hook for count-row clicks; subclasses override it to open more content.
     */
    protected void onMoreClicked() {
    }
}
