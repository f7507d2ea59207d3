package com.mibetra.fs.js.views;

public class CustomJavaScriptInterface {}
