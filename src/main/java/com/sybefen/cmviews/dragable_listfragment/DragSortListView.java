package com.sybefen.cmviews.dragable_listfragment;

public class DragSortListView extends android.widget.ListView { public DragSortListView(android.content.Context c){super(c);} }
