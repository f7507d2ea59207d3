package com.sybefen.cmviews.search_view;

public interface SearchListener {}
