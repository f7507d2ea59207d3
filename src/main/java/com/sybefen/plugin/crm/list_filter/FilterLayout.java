/*
 * A LinearLayout that owns a Scroller and, on each draw pass, jumps its content to the scroller's
 * current offset, then asks for another frame until the scroll has finished.
 */
package com.sybefen.plugin.crm.list_filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FilterLayout extends LinearLayout {

    /**
     * Created in both constructors, so it is never null once the view exists.
     */
    private Scroller scroller;

    public FilterLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asks for another draw, which calls computeScroll again and keeps the animation
            // stepping.
            postInvalidate();
        }
    }
}
