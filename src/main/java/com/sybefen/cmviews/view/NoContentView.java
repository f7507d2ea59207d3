package com.sybefen.cmviews.view;

public class NoContentView extends com.sybefen.cmviews.NoContentView { public NoContentView(android.content.Context c){super(c);} }
