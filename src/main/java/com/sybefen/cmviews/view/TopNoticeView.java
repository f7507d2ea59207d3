/*
 * Horizontal strip built in code, with a tip text that takes the spare width and a dismiss icon at
 * its end. setTip and setTipAndStrengthen set the text and switch its weight and colour together.
 * The icon has no action of its own: callers get it through getDismissIcon and can call collapse
 * to hide the strip.
 */
package com.sybefen.cmviews.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A notice strip at the top of a screen: a tip text, shown stronger on demand, and a dismiss icon. */
public class TopNoticeView extends LinearLayout {
    private final TextView tipView;
    private final ImageView dismissIcon;

    public TopNoticeView(Context context) {
        this(context, null);
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFF7E6);
        tipView = new TextView(context);
        tipView.setTextColor(0xFF845A20);
        // Width 0 with weight 1 lets the text take all the width that the icon leaves.
        addView(tipView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dismissIcon = new ImageView(context);
        dismissIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(dismissIcon);
    }

    public void setTip(String tip) {
        // Always resets to the normal style, so a tip shown strengthened earlier loses its
        // emphasis.
        setTipAndStrengthen(tip, false);
    }

    /** strengthen shows the tip in bold red. */
    public void setTipAndStrengthen(String tip, boolean strengthen) {
        tipView.setText(tip);
        tipView.setTypeface(null, strengthen ? Typeface.BOLD : Typeface.NORMAL);
        // Typeface and colour are always set together, so switching back restores both the normal
        // weight and the normal colour.
        tipView.setTextColor(strengthen ? 0xFFE64545 : 0xFF845A20);
    }

    /**
     * The caller attaches the click action, for example one that calls collapse.
     */
    public ImageView getDismissIcon() {
        return dismissIcon;
    }

    public void collapse() {
        // GONE removes the strip from layout, so the content below moves up.
        setVisibility(GONE);
    }
}
