package com.mibetra.fs.js.views;

public class X5JsApiWebViewClient {}
