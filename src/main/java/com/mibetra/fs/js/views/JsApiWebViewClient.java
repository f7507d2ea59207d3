/*
 * A plain class with empty defaults, so a host overrides only what it needs. Its methods take only
 * platform types and plain values, never web view or request objects. The same set is repeated for
 * X5 in X5JsApiWebViewClient.
 */
package com.mibetra.fs.js.views;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * A page host's hooks into the web view client of a JsApiFragment: each is called after the fragment's own handling. The defaults do nothing.
 */
public class JsApiWebViewClient {
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onPageFinished(String url) {
    }

    public void onLoadResource(String url) {
    }

    /**
     * This hook returns nothing and takes no request. A host can only learn that an interception
     * ran; it cannot supply a response here.
     */
    public void shouldInterceptRequest() {
    }

    public void onTooManyRedirects(Message cancelMsg, Message continueMsg) {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /**
     * The argument-free overload only signals that an error happened. The three-argument overload
     * carries the code, the description and the failing URL.
     */
    public void onReceivedError() {
    }

    public void onReceivedHttpError(int statusCode, String url) {
    }

    public void onFormResubmission(Message dontResend, Message resend) {
    }

    public void doUpdateVisitedHistory(String url, boolean isReload) {
    }

    public void onReceivedSslError() {
    }

    public void onReceivedClientCertRequest() {
    }

    public void onReceivedHttpAuthRequest(String host, String realm) {
    }

    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return false;
    }

    public void onUnhandledKeyEvent(KeyEvent event) {
    }

    public void onReceivedLoginRequest(String realm, String account, String args) {
    }
}
