package com.sybefen.cmviews.view;

public class TopNoticeView extends android.widget.LinearLayout { public TopNoticeView(android.content.Context c){super(c);} }
