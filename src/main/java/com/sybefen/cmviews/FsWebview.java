package com.sybefen.cmviews;

public class FsWebview extends android.webkit.WebView { public FsWebview(android.content.Context c){super(c);} }
