package com.mibetra.fs.js.views;

/**
 * Base of the objects a page host exposes to the page under a name; subclasses declare the
 * page-callable methods with @JavascriptInterface.
 */
public abstract class CustomJavaScriptInterface {
}
