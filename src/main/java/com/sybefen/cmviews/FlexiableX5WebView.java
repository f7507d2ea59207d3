package com.sybefen.cmviews;

public class FlexiableX5WebView extends com.tencent.smtt.sdk.WebView { public FlexiableX5WebView(android.content.Context c){super(c);} }
