package com.sybefen.cmviews;

public interface TitleNameChangeListner {}
