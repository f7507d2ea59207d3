/*
 * Full-width PopupWindow whose height follows its content, that takes focus and that is dismissed
 * by a touch outside it.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Full-width pop-up that shows a content view and closes on an outside touch. */
public class FSPopWindow extends PopupWindow {

    public FSPopWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the pop-up receive key events, such as back, while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform levels, PopupWindow needs a background drawable for outside touches to
        // dismiss it; ColorDrawable(0) is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setContentLayout(View content) {
        setContentView(content);
    }
}
