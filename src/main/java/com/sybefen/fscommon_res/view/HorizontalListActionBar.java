/*
 * Builds a white bar that stacks two things vertically: a 40dp row and a thin grey divider line
 * under it. The row holds a strip of equal-width text buttons and, on the right, a cell for an
 * icon. The constructor calls initLayout, which creates itemContainer and rightContainer before
 * any public method can run, so those methods can use both directly. Buttons are appended with
 * addTitleButton and later found by their index in itemContainer through getItemAt and
 * styleItemAt. The right cell starts hidden, and getRightView returns its icon only while that
 * cell is visible.
 */
package com.sybefen.fscommon_res.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;

public class HorizontalListActionBar extends LinearLayout {

    public static class LeftViewParam {
    }

    private Context context;

    /**
     * 按钮容器
     */
    private LinearLayout itemContainer;


    /**
     * 右侧按钮容器
     */
    private LinearLayout rightContainer;

    /**
     * 右侧图标
     */
    private ImageView rightIcon;

    public HorizontalListActionBar(Context context) {
        this(context, null);
    }

    public HorizontalListActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initLayout, because the divider, the RelativeLayout and the icon
        // built there are created from this field, not from getContext().
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(
                Color.WHITE);
        initLayout();
    }


    /**
     * Throws IllegalArgumentException for a null or empty title. Each button has width
     * MATCH_PARENT and weight 1 inside the horizontal itemContainer, so all buttons share the row
     * equally; with three buttons, each takes a third.
     */
    public void addTitleButton(String title, int titleColor,
                               int textDrawable, OnClickListener listener) {
        if (TextUtils.isEmpty(title))
            throw new IllegalArgumentException("invalid title");
        IconButton btn = new IconButton(getContext());
        btn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn.setGravity(Gravity.CENTER);
        btn.setText(title);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        btn.getPaint().setFakeBoldText(true);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setIconPadding(FSScreen.dip2px(2));
        // textDrawable must be a valid drawable resource id, because styleButton resolves it
        // through getResources().getDrawable with no check.
        styleButton(btn, titleColor, textDrawable);
        if (listener != null)
            btn.setOnClickListener(listener);
        itemContainer.addView(btn);
    }

    /**
     * 对title样式修改
     */
    public void styleItemAt(int position, int titleColor, int textDrawable) {
        // For an out-of-range position, getItemAt returns null and styleButton ignores it, so a
        // bad index does nothing.
        View btn = getItemAt(position);
        styleButton(btn, titleColor, textDrawable);
    }

    /**
     * Only IconButton children are styled; null and other views are skipped. The drawable goes in
     * the right compound slot at its intrinsic size, and the left, top and bottom slots are set to
     * null.
     */
    public void styleButton(View btn, int titleColor, int textDrawable) {
        if (btn != null && btn instanceof IconButton) {
            ((IconButton) btn).setTextColor(titleColor);
            ((IconButton) btn).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(textDrawable), null);
        }
    }

    public View getItemAt(int position) {
        // Valid indexes run from 0 to childCount - 1, in the order the buttons were added.
        if (position >= 0 && position < itemContainer.getChildCount())
            return itemContainer.getChildAt(position);
        return null;
    }

    public void hideRightView() {
        rightContainer.setVisibility(View.GONE);
    }

    public View getRightView() {
        // Returns null while the right cell is GONE, which is its state after construction, so
        // callers must check for null.
        if (rightContainer.getVisibility() == VISIBLE && rightIcon != null)
            return rightIcon;
        return null;
    }

    private void initLayout() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                FSScreen.dip2px(40)));
        // Both containers are built before they are added, because addView needs the objects that
        // initItemContainer and initRightContainer assign.
        initItemContainer();
        container.addView(itemContainer);
        initRightContainer();
        container.addView(rightContainer);
        // Once GONE, the right cell takes no width, so the weighted itemContainer gets the whole
        // row.
        hideRightView();


        View dividerLine = new View(context);
        dividerLine.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                FSScreen.dip2px(0.5F)));
        dividerLine.setBackgroundColor(
                Color.parseColor("#eeeeee"));

        // The row is added first and the divider second, so in this vertical layout the divider
        // sits under the row.
        addView(container);
        addView(dividerLine);
    }

    private void initItemContainer() {
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(HORIZONTAL);
        // With weight 1, itemContainer takes whatever width the WRAP_CONTENT rightContainer
        // leaves.
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        itemContainer.setBackgroundColor(Color.WHITE);
    }

    private void initRightContainer() {
        rightContainer = new LinearLayout(getContext());
        rightContainer.setOrientation(HORIZONTAL);
        rightContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // A 0.5dp-wide vertical line that separates the buttons from the icon cell.
        View spliter = new View(getContext());
        spliter.setLayoutParams(new LinearLayout.LayoutParams(
                FSScreen.dip2px(0.5F),
                LinearLayout.LayoutParams.MATCH_PARENT));
        spliter.setBackgroundColor(Color.parseColor("#ebebeb"));
        rightContainer.addView(spliter);

        // A 64dp-wide cell that centres an 18dp square icon inside the row's height.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(FSScreen.dip2px(64),
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightIcon = new ImageView(context);
        RelativeLayout.LayoutParams iconlp = new RelativeLayout.LayoutParams(
                FSScreen.dip2px(18),
                FSScreen.dip2px(18));
        iconlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightIcon.setLayoutParams(iconlp);
        rl.addView(rightIcon);
        rightContainer.addView(rl);
    }
}
