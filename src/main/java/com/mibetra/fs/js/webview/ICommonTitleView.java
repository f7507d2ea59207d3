package com.mibetra.fs.js.webview;

public interface ICommonTitleView {}
