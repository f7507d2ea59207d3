package com.sybefen.cmviews;

public class WebViewEx extends android.webkit.WebView { public WebViewEx(android.content.Context c){super(c);} }
