package com.sybefen.cmviews;

public class X5WebViewEx extends com.tencent.smtt.sdk.WebView { public X5WebViewEx(android.content.Context c){super(c);} }
