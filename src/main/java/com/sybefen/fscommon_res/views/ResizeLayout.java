package com.sybefen.fscommon_res.views;

public class ResizeLayout extends android.widget.FrameLayout { public ResizeLayout(android.content.Context c){super(c);} }
