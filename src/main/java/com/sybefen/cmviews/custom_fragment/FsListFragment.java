package com.sybefen.cmviews.custom_fragment;

public class FsListFragment extends android.support.v4.app.ListFragment {}
