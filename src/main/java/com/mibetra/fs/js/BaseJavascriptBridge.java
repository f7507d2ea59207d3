package com.mibetra.fs.js;

public abstract class BaseJavascriptBridge { public interface WVJBHandler { void handle(String data, WVJBResponseCallback jsCallback);} public interface WVJBResponseCallback { void callback(String jsData);} }
