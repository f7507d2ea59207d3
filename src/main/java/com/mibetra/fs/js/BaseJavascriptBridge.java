/*
 * Works in two directions. WVJBHandler receives a page's call with its data and a
 * WVJBResponseCallback to answer it. callHandler calls a named page handler, optionally with data
 * and a callback for the reply.
 */
package com.mibetra.fs.js;

/**
 * The page bridge as the handlers see it: calls into the page's registered JS handlers, and the
 * callback types of both directions.
 */
public abstract class BaseJavascriptBridge {

    public interface WVJBHandler {
        void handle(String data, WVJBResponseCallback jsCallback);
    }

    public interface WVJBResponseCallback {
        void callback(String jsData);
    }

    public abstract void callHandler(String handlerName);

    public abstract void callHandler(String handlerName, String data);

    public abstract void callHandler(String handlerName, String data, WVJBResponseCallback responseCallback);
}
