package com.sybefen.cmviews.dragable_listfragment;

public class DragSortController {}
