/*
 * Builds three rows inside a RelativeLayout: left actions pinned to the left edge, right actions
 * pinned to the right, and a centred middle row holding a small progress bar, the title text and a
 * row of extra icons, in that order. Action helpers create white text or padded icon views, set
 * their click listener and append them to a row. Right actions added through addRightAction are
 * also recorded with their listeners in insertion order, so a screen can read them back or remove
 * them while keeping the separate more button.
 */
package com.sybefen.fscommon_res.common_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Title bar: a row of left actions, a centred title (or a custom middle view) and a row of right
 * actions. Each action is a text or an icon that calls its listener when tapped. The bar is meant
 * for a dark background, so its texts are light. Beside the title sit a small progress bar (hidden
 * until a screen shows it) and a row for extra icons such as a help button.
 */
public class CommonTitleView extends RelativeLayout {
    private final LinearLayout leftLayout;
    private final LinearLayout middleLayout;
    private final LinearLayout rightLayout;
    private final TextView centerTxtView;
    private final LinearLayout middleAddLayout;
    private final ProgressBar progressBar;
    /**
     * Only views placed through addRightAction(View, ...) are recorded here; setMoreBtn and direct
     * additions to getRightLayout are not.
     */
    private final Map<View, OnClickListener> rightActions = new LinkedHashMap<View, OnClickListener>();
    /**
     * Held so removeMoreBtn can take it off the row and the map reads can leave it out.
     */
    private View moreBtn;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three rows share the 48dp height; dp truncates, e.g. density 2.0 gives 96px.
        int height = dp(48);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);

        middleLayout = new LinearLayout(context);
        middleLayout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressLp.rightMargin = dp(6);
        middleLayout.addView(progressBar, progressLp);
        centerTxtView = new TextView(context);
        centerTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTxtView.setTextColor(Color.WHITE);
        centerTxtView.setSingleLine(true);
        middleLayout.addView(centerTxtView);
        middleAddLayout = new LinearLayout(context);
        middleAddLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The icon row fills the bar's height so icons added there centre vertically.
        middleLayout.addView(middleAddLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // The middle row is centred on the whole bar, not on the space between the side rows, so
        // the title stays centred whatever the side rows hold.
        lp.addRule(CENTER_IN_PARENT);
        addView(middleLayout, lp);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getMiddleLayout() {
        return middleLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getCenterTxtView() {
        return centerTxtView;
    }

    /** The row right of the title that holds icons added by addMiddleImgAction. */
    public LinearLayout getMiddleAddLayout() {
        return middleAddLayout;
    }

    /** Left of the title; hidden until the screen shows it. */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** An icon right of the title, marginLeft pixels away from it. */
    public View addMiddleImgAction(int iconRes, int marginLeft, OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        // Icons show at their own size, centred in a full-height slot.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = marginLeft;
        middleAddLayout.addView(imageView, lp);
        return imageView;
    }

    public View addMiddleAddButton(int iconRes, int marginLeft, OnClickListener listener) {
        return addMiddleImgAction(iconRes, marginLeft, listener);
    }

    /** An icon of size by size pixels right of the title. */
    public View addImageAction(int iconRes, int size, OnClickListener listener) {
        // Reuses addMiddleImgAction with a 6dp gap, then overwrites the wrap-content size it set
        // with size by size and scales the image to fit that box.
        View view = addMiddleImgAction(iconRes, dp(6), listener);
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
        return view;
    }

    public void setTitle(String title) {
        centerTxtView.setText(title);
    }

    /** Shows view in place of the title text. */
    public void setMiddleView(View view) {
        // Rebuilds the row as progress bar, the given view, then the icon row; the title text view
        // is not put back, so setTitle no longer changes what the bar shows.
        middleLayout.removeAllViews();
        middleLayout.addView(progressBar);
        middleLayout.addView(view);
        middleLayout.addView(middleAddLayout);
    }

    private TextView createTextAction(String text, int iconRes, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(12), 0, dp(12), 0);
        // An iconRes of 0 means text only; otherwise the icon sits left of the text.
        if (iconRes != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        textView.setOnClickListener(listener);
        return textView;
    }

    /** An icon action that is not yet on the bar. */
    public View createActionView(int iconRes, OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The 12dp side padding makes the tap area wider than the icon.
        imageView.setPadding(dp(12), 0, dp(12), 0);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    /**
     * Left items keep their own width and fill the bar's height, and go after any existing ones.
     */
    private void addLeft(View view) {
        leftLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View addLeftAction(String text, OnClickListener listener) {
        View view = createTextAction(text, 0, listener);
        addLeft(view);
        return view;
    }

    public View addLeftAction(int iconRes, OnClickListener listener) {
        View view = createActionView(iconRes, listener);
        addLeft(view);
        return view;
    }

    /** An icon action with padding pixels on each side. */
    public View addLeftIconAction(int iconRes, int padding, OnClickListener listener) {
        View view = addLeftAction(iconRes, listener);
        // Replaces the 12dp side padding that createActionView gave.
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /** Text with an icon before it, such as a back arrow and "取消". */
    public View addLeftTextAction(String text, int iconRes, OnClickListener listener) {
        View view = createTextAction(text, iconRes, listener);
        addLeft(view);
        return view;
    }

    /** The back action: "返回" behind a back arrow. */
    public View addLeftBackAction(OnClickListener listener) {
        // Uses a platform drawable, so no app resource is needed.
        return addLeftTextAction("返回", android.R.drawable.ic_media_previous, listener);
    }

    public void removeAllLeftActions() {
        // Left actions are tracked nowhere else, so clearing the row is enough.
        leftLayout.removeAllViews();
    }

    public View addRightAction(String text, OnClickListener listener) {
        View view = createTextAction(text, 0, listener);
        addRightAction(view, listener, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public View addRightAction(int iconRes, OnClickListener listener) {
        View view = createActionView(iconRes, listener);
        addRightAction(view, listener, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /** An icon action with paddingRight pixels to its right. */
    public View addRightAction(int iconRes, int paddingRight, OnClickListener listener) {
        View view = addRightAction(iconRes, listener);
        // Keeps the 12dp left padding and replaces only the right one.
        view.setPadding(view.getPaddingLeft(), 0, paddingRight, 0);
        return view;
    }

    public View addRightImageAction(int iconRes, int paddingRight, OnClickListener listener) {
        return addRightAction(iconRes, paddingRight, listener);
    }

    public void addRightAction(View view, OnClickListener listener, int width, int height) {
        // A view can have only one parent, so it is detached from any earlier one first; the view
        // is moved, not copied.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(listener);
        rightLayout.addView(view, new LinearLayout.LayoutParams(width, height));
        // A view added twice keeps one map entry with the latest listener and its original place
        // in the order.
        rightActions.put(view, listener);
    }

    public void removeAllRightActions() {
        rightLayout.removeAllViews();
        rightActions.clear();
        // moreBtn is dropped with the rest, since its view has left the row.
        moreBtn = null;
    }

    /** The button that opens the page's menu, or null when none is shown. */
    public View getMoreBtn() {
        return moreBtn;
    }

    /** Shows btn at the right end as the page's menu button, in place of any earlier one. */
    public void setMoreBtn(View btn) {
        // Removing first keeps at most one more button on the row; btn goes after every right
        // action added so far.
        removeMoreBtn();
        moreBtn = btn;
        rightLayout.addView(btn);
    }

    public void removeMoreBtn() {
        if (moreBtn != null) {
            rightLayout.removeView(moreBtn);
            // Only has an effect if the button was also added through addRightAction.
            rightActions.remove(moreBtn);
            moreBtn = null;
        }
    }

    public Map<View, OnClickListener> getRightBtnsAndListenersExceptMoreBtn() {
        // A copy, so callers and removeRightActionsExceptMoreBtn can change rightActions while
        // using it.
        Map<View, OnClickListener> result = new LinkedHashMap<View, OnClickListener>(rightActions);
        result.remove(moreBtn);
        return result;
    }

    public void removeRightActionsExceptMoreBtn() {
        // Loops over that copy, so removing from rightActions inside the loop is allowed; the more
        // button stays on the row.
        for (View view : getRightBtnsAndListenersExceptMoreBtn().keySet()) {
            rightLayout.removeView(view);
            rightActions.remove(view);
        }
    }
}
