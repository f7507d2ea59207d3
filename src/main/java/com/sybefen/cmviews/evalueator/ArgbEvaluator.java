package com.sybefen.cmviews.evalueator;

public class ArgbEvaluator {}
