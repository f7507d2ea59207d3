/*
 * A plain class rather than an interface, so a page host overrides only the hooks it needs and
 * inherits empty ones for the rest. The JS dialog hooks take the platform's android.webkit result
 * types. X5JsApiWebChromeClient has the same hooks with the X5 library's types.
 */
package com.mibetra.fs.js.views;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * A page host's hooks into the chrome client of a JsApiFragment; the boolean hooks answer whether they handled the event. The defaults do nothing.
 */
public class JsApiWebChromeClient {
    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedIcon(Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(String url, boolean precomposed) {
    }

    /**
     * All boolean hooks default to false, which means the event was not handled.
     */
    public boolean onCreateWindow(boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus() {
    }

    public void onCloseWindow() {
    }

    public boolean onJsAlert(String url, String message, android.webkit.JsResult result) {
        return false;
    }

    public boolean onJsConfirm(String url, String message, android.webkit.JsResult result) {
        return false;
    }

    public boolean onJsPrompt(String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(String url, String message, android.webkit.JsResult result) {
        return false;
    }
}
