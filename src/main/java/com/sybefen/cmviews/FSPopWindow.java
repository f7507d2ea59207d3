package com.sybefen.cmviews;

public class FSPopWindow extends android.widget.PopupWindow { public FSPopWindow(android.content.Context c){super(c);} }
