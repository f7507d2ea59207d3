package com.sybefen.cmviews.xlistview;

public interface IXListTouchListener {}
