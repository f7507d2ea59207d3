/*
 * A LinearLayout with its own Scroller. On each computeScroll during drawing, it moves its content
 * to the scroller's current position and requests another frame until the animation ends.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Description 带Scroller的Linearlayout
 */
public class ScrollerLinearLayout extends LinearLayout {
    private Scroller scroller;

    public ScrollerLinearLayout(Context context) {
        super(context);
        initScroller(context, null);
    }

    public ScrollerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context, attrs);
    }

    private void initScroller(Context context, AttributeSet attrs) {
        // Both constructors create the scroller before any draw can call computeScroll.
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset advances the animation and returns false once it is done, which ends
        // the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
