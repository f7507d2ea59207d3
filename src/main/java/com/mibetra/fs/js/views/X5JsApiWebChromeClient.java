/*
 * Same hooks and defaults as JsApiWebChromeClient, except that the JS dialog hooks take the X5
 * library's JsResult and JsPromptResult instead of android.webkit's. Hosts of the X5 web view
 * override these.
 */
package com.mibetra.fs.js.views;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * The same chrome hooks for the X5 web view of a JsApiFragment. The defaults do nothing.
 */
public class X5JsApiWebChromeClient {
    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedIcon(Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(String url, boolean precomposed) {
    }

    public boolean onCreateWindow(boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus() {
    }

    public void onCloseWindow() {
    }

    /**
     * Returning false, the default, reports the alert as not handled. The same holds for the other
     * boolean hooks.
     */
    public boolean onJsAlert(String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
        return false;
    }

    public boolean onJsConfirm(String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
        return false;
    }

    public boolean onJsPrompt(String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
        return false;
    }
}
