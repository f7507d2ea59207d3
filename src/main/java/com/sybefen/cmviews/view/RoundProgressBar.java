package com.sybefen.cmviews.view;

public class RoundProgressBar extends android.view.View { public RoundProgressBar(android.content.Context c){super(c);} }
