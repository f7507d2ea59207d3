/*
 * System WebView that turns on its settings in init, which both constructors call. Each instance
 * starts with JavaScript, DOM storage, the viewport meta tag and overview loading enabled. The
 * nested client bases only keep the web view passed to their constructors, so subclasses can act
 * on it.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with the settings the plug-in's pages need (JavaScript, DOM storage, wide viewport),
 * and client bases that remember the web view they serve.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after super so getSettings() returns this view's settings; subclasses therefore start
     * from these defaults.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours the page's viewport tag, and overview mode zooms out so the whole
        // page width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Subclasses reach the served view through the protected webView field without taking it from
     * callback arguments.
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
