/*
 * Adds nothing of its own; all of its settings come from WebViewEx.
 */
package com.sybefen.cmviews;

import android.content.Context;

/** The plain web view of WebViewFragment. */
public class FsWebview extends WebViewEx {

    public FsWebview(Context context) {
        super(context);
    }
}
