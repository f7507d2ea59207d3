package com.sybefen.cmviews.dragable_listfragment;

public class DSLVFragment extends android.support.v4.app.ListFragment {}
