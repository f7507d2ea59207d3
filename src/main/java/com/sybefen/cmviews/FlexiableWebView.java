package com.sybefen.cmviews;

public class FlexiableWebView extends android.webkit.WebView { public FlexiableWebView(android.content.Context c){super(c);} }
