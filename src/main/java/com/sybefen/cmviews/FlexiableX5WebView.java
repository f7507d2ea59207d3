/*
 * X5 web view with the settings of X5WebViewEx, plus a switch that turns over-scrolling at its
 * edges on or off.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.util.AttributeSet;

/** X5WebViewEx whose page can be pulled down past its top (over-scroll) when enabled. */
public class FlexiableX5WebView extends X5WebViewEx {

    public FlexiableX5WebView(Context context) {
        super(context);
    }

    public FlexiableX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullDown(boolean enable) {
        // The mode is set on the view that getView() returns, not on this wrapper object.
        getView().setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
