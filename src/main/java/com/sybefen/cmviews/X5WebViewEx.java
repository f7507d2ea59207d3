/*
 * Same setup as WebViewEx, built on the X5 WebView and its client classes. init, called from both
 * constructors, enables JavaScript and DOM storage; wide viewport and overview mode are left at
 * the SDK's defaults. The nested clients only keep the web view they serve.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 counterpart of WebViewEx: JavaScript and DOM storage on, and client bases that remember
 * the web view they serve.
 */
public class X5WebViewEx extends WebView {

    public X5WebViewEx(Context context) {
        super(context);
        init();
    }

    public X5WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the superclass constructor, so subclasses such as FlexiableX5WebView start from
     * these settings.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * These extend the X5 client types, so they cannot be set on a system WebView, and the system
     * ones cannot be set here.
     */
    public static class WebViewClientEx extends WebViewClient {
        protected final WebView webView;

        public WebViewClientEx(WebView webView) {
            this.webView = webView;
        }
    }

    public static class WebChromeClientEx extends WebChromeClient {
        protected final WebView webView;

        public WebChromeClientEx(WebView webView) {
            this.webView = webView;
        }
    }
}
