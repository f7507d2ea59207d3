/*
 * Web view with the settings of WebViewEx, plus a switch that turns over-scrolling at its edges on
 * or off.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.util.AttributeSet;

/** WebViewEx whose page can be pulled down past its top (over-scroll) when enabled. */
public class FlexiableWebView extends WebViewEx {

    public FlexiableWebView(Context context) {
        super(context);
    }

    public FlexiableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullDown(boolean enable) {
        // ALWAYS lets the page be dragged past its edges; NEVER stops it at the first and last
        // pixel.
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
