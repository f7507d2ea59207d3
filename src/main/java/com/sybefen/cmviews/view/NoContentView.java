/*
 * Subclass of the other NoContentView that works on its inherited button and imageView fields. The
 * button can be shown, hidden or given text and a click action. The top margins of the image and
 * the button can be changed in code.
 */
package com.sybefen.cmviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The empty-state view with its button and the image and button offsets set from code. */
public class NoContentView extends com.sybefen.cmviews.NoContentView {

    public NoContentView(Context context) {
        super(context);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getButton() {
        // The inherited button, returned so callers can style it.
        return button;
    }

    public void setButtonShown(boolean shown) {
        // GONE, unlike INVISIBLE, also frees the space the button took.
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** With a filter active the button (such as "重置筛选项") is shown, else hidden. */
    public void setFilterState(boolean filterActive) {
        setButtonShown(filterActive);
    }

    /**
     * Sets the text and the action before making the button visible, so it is never shown with
     * stale ones.
     */
    public void showButton(String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        setButtonShown(true);
    }

    public void setImageMarginTop(int marginTop) {
        setMarginTop(imageView, marginTop);
    }

    public void setButtonMarginTop(int marginTop) {
        setMarginTop(button, marginTop);
    }

    private static void setMarginTop(View view, int marginTop) {
        // The cast only works when the view sits directly in a LinearLayout; other layout params
        // throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = marginTop;
        // Setting the params again makes the view lay out with the new margin.
        view.setLayoutParams(lp);
    }
}
