/*
 * canGoBack should be checked before goBack; both act on the page's history.
 */
package com.mibetra.fs.js.webview;

/** A screen showing a web page with its own history. */
public interface IWebView {
    boolean canGoBack();

    void goBack();
}
