package com.sybefen.cmviews.search_view;

public class FSBaseSearchView extends android.widget.LinearLayout { public FSBaseSearchView(android.content.Context c){super(c);} }
