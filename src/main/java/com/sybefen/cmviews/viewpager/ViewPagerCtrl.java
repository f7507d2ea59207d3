package com.sybefen.cmviews.viewpager;

public class ViewPagerCtrl extends android.widget.LinearLayout { public ViewPagerCtrl(android.content.Context c){super(c);} }
