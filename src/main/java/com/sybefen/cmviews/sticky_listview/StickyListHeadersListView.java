package com.sybefen.cmviews.sticky_listview;

public class StickyListHeadersListView extends android.widget.ListView { public StickyListHeadersListView(android.content.Context c){super(c);} }
