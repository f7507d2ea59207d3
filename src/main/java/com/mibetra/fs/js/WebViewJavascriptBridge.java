/*
 * Runs a two-way JSON message bridge between Java and the page in a WebView. The constructor
 * exposes this object to page scripts as "_WebViewJavascriptBridge". When a page finishes loading,
 * WVJWebViewClient injects a script that defines window.WebViewJavascriptBridge. Java sends
 * messages through send or callHandler, then _sendData, then _dispatchMessage, which runs
 * _handleMessageFromJava in the page. The page answers through _handleMessageFromJs, which either
 * completes a pending Java callback by responseId or runs a registered handler with a one-shot
 * CallbackJs reply. The handler map, the pending-callback map and the id counter are shared by
 * both directions.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybefen.cmviews.WebViewEx;
import com.sybefen.fxlog.FCLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class WebViewJavascriptBridge extends BaseJavascriptBridge implements Serializable {

    private final static String TAG = WebViewJavascriptBridge.class.getSimpleName();

    WebView mWebView;
    Activity mContext;
    WVJBHandler _messageHandler;
    /**
     * Named Java handlers, looked up only when an incoming JS message carries a handlerName;
     * otherwise _messageHandler is used.
     */
    Map<String, WVJBHandler> _messageHandlers;
    /**
     * Pending Java callbacks keyed by "java_cb_N"; an entry is removed when the page replies with
     * that id as responseId.
     */
    Map<String, WVJBResponseCallback> _responseCallbacks;
    /**
     * Pre-incremented before use, so the first id sent is "java_cb_1".
     */
    long _uniqueId;

    public WebViewJavascriptBridge(Activity context, WebView webView, WVJBHandler messageHandler) {
        mContext = context;
        mWebView = webView;
        _messageHandler = messageHandler;
        _messageHandlers = new HashMap<String, WVJBHandler>();
        _responseCallbacks = new HashMap<String, WVJBResponseCallback>();
        _uniqueId = 0;
        // The injected script cannot run without JavaScript enabled, and its _doSend calls the
        // interface name registered below, so both sides must keep that name in step.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
    }

    /**
     * Builds the page-side runtime as one javascript: URL and loads it. The early return when
     * window.WebViewJavascriptBridge exists keeps repeated injections from resetting the page's
     * handler and callback maps. The script ends by dispatching a WebViewJavascriptBridgeReady
     * event that carries the bridge, so pages can wait for it.
     */
    private void loadWebViewJavascriptBridgeJs(WebView webView) {
        StringBuilder callbackStr = new StringBuilder();
        callbackStr.append("javascript:");
        callbackStr.append(";(function() {");
        callbackStr.append("\tif (window.WebViewJavascriptBridge) {");
        callbackStr.append("\t return;");
        callbackStr.append("\t}");
        callbackStr.append("\tvar messageHandlers = {};");
        callbackStr.append("\tvar responseCallbacks = {};");
        callbackStr.append("\tvar uniqueId = 1;");
        callbackStr.append("\tfunction init(messageHandler) {");
        callbackStr.append("\t\tif (WebViewJavascriptBridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }");
        callbackStr.append("\t\tWebViewJavascriptBridge._messageHandler = messageHandler;");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction send(data, responseCallback) {");
        callbackStr.append("\t\t_doSend({ data:data }, responseCallback);");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction registerHandler(handlerName, handler) {");
        callbackStr.append("\t\tmessageHandlers[handlerName] = handler;");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction callHandler(handlerName, data, responseCallback) {");
        callbackStr.append("\t\t_doSend({ handlerName:handlerName, data:data }, responseCallback);");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction _doSend(message, responseCallback) {");
        callbackStr.append("\t    console.log(\"responseCallback:\"+responseCallback);");
        callbackStr.append("\t\tif (responseCallback) {");
        // Page-side ids look like "cb_1_<ms time>", so they never collide with the "java_cb_" ids
        // made on the Java side.
        callbackStr.append("\t\t\tvar callbackId = 'cb_'+(uniqueId++)+'_'+new Date().getTime();");
        callbackStr.append("\t\t\tresponseCallbacks[callbackId] = responseCallback;");
        callbackStr.append("\t\t\tmessage['callbackId'] = callbackId;");
        callbackStr.append("\t\t\t}");
        callbackStr.append("\t\tconsole.log(\"sending:\"+JSON.stringify(message));");
        // Every page-to-Java message is flattened into five string arguments. data is
        // JSON-stringified, or "" when stringify yields nothing, and absent fields become null;
        // _handleMessageFromJs branches on responseId first.
        callbackStr.append("\t\t_WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message.data)||\"\",message.responseId||null,");
        callbackStr.append("\t\t    message.responseData||null,message.callbackId||null,message.handlerName||null);");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction _dispatchMessageFromJava(messageJSON) {");
        callbackStr.append("\t\t\tvar message = JSON.parse(messageJSON);");
        callbackStr.append("\t\t\tvar messageHandler;");
        // A reply runs the stored page callback once and deletes it; an unknown responseId is
        // ignored.
        callbackStr.append("\t\t\tif (message.responseId) {");
        callbackStr.append("\t\t\t\tvar responseCallback = responseCallbacks[message.responseId];");
        callbackStr.append("\t\t\t\tif (!responseCallback) { return; }");
        callbackStr.append("\t\t\t\ttry{ responseCallback(message.responseData);} catch(e){console.log(e)}");
        callbackStr.append("\t\t\t\tdelete responseCallbacks[message.responseId];");
        callbackStr.append("\t\t\t} else {");
        callbackStr.append("\t\t\t\tvar responseCallback;");
        callbackStr.append("\t\t\t\tif (message.callbackId) {");
        callbackStr.append("\t\t\t\t\tvar callbackResponseId = message.callbackId;");
        // The page handler gets a reply function only if Java supplied a callbackId; calling it
        // sends responseId back, which lands in the reply branch of _handleMessageFromJs.
        callbackStr.append("\t\t\t\t\tresponseCallback = function(responseData) {");
        callbackStr.append("\t\t\t\t\t\t_doSend({ responseId:callbackResponseId, responseData:responseData });");
        callbackStr.append("\t\t\t\t\t}");
        callbackStr.append("\t\t\t\t}");
        callbackStr.append("\t\t\t\tvar handler = WebViewJavascriptBridge._messageHandler;");
        callbackStr.append("\t\t\t\tif (message.handlerName) {");
        callbackStr.append("\t\t\t\t\thandler = messageHandlers[message.handlerName];");
        callbackStr.append("\t\t\t\t}");
        callbackStr.append("\t\t\t\ttry {");
        callbackStr.append("\t\t\t\t\thandler(message.data, responseCallback);");
        callbackStr.append("\t\t\t\t} catch(exception) {");
        callbackStr.append("\t\t\t\t\tif (typeof console != 'undefined') {");
        callbackStr.append("\t\t\t\t\t\tconsole.log(\"WebViewJavascriptBridge: WARNING: javascript handler threw.\", message, exception);");
        callbackStr.append("\t\t\t\t\t}");
        callbackStr.append("\t\t\t\t}");
        callbackStr.append("\t\t\t}");
        callbackStr.append("\t}");
        callbackStr.append("\tfunction _handleMessageFromJava(messageJSON) {");
        callbackStr.append("\t\t_dispatchMessageFromJava(messageJSON);");
        callbackStr.append("\t}");
        callbackStr.append("\twindow.WebViewJavascriptBridge = {");
        callbackStr.append("\t\tinit: init,");
        callbackStr.append("\t\tsend: send,");
        callbackStr.append("\t\tregisterHandler: registerHandler,");
        callbackStr.append("\t\tcallHandler: callHandler,");
        callbackStr.append("     responseCallbacks:responseCallbacks,");
        callbackStr.append("\t\t_handleMessageFromJava: _handleMessageFromJava");
        callbackStr.append("\t};");
        callbackStr.append("\tvar doc = document;");
        callbackStr.append("    var readyEvent = doc.createEvent('Events');");
        callbackStr.append("    readyEvent.initEvent('WebViewJavascriptBridgeReady');");
        callbackStr.append("    readyEvent.bridge = WebViewJavascriptBridge;");
        callbackStr.append("    doc.dispatchEvent(readyEvent);");
        callbackStr.append("})();");
        webView.loadUrl(callbackStr.toString());// 加入js脚本
    }

    /**
     * The "\\A" delimiter matches only the start of input, so next() returns the whole stream in
     * one token; an empty stream yields "". The stream is closed here, and an IOException from
     * closing is printed while the text read so far is still returned.
     */
    public static String convertStreamToString(InputStream is) {
        String s = "";
        try {
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            s = scanner.hasNext() ? scanner.next() : "";
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * A second registration under the same name replaces the first.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        _messageHandlers.put(handlerName, handler);
    }

    //callback js 语法
    private void _callbackJs(String callbackId, String data) {
        FCLog.d(TAG, "_callbackJs data= " + data);
        JSONObject responseData = new JSONObject();
        responseData.put("responseId", callbackId);
        responseData.put("responseData", JSON.parseObject(data));
        _dispatchMessage(responseData.toJSONString());
    }

    // JS call Java handler
    @JavascriptInterface
    public void _handleMessageFromJs(final String message,
                                     String responseId, String responseData, String callbackId,
                                     String handlerName) {

        // Reply branch: the callback runs on the thread that delivered the JavaScript call, not
        // the UI thread, and its entry is removed even when none was found.
        if (null != responseId) {
            WVJBResponseCallback responseCallback = _responseCallbacks.get(responseId);
            if (null != responseCallback) {
                responseCallback.callback(responseData);
            }
            _responseCallbacks.remove(responseId);
        } else {
            // A reply object exists only when the page passed a callback, so handlers must accept
            // a null reply.
            final CallbackJs callbackResponseId = null != callbackId ? new CallbackJs(callbackId) : null;
            final WVJBHandler handler;
            if (null != handlerName) {
                handler = _messageHandlers.get(handlerName);
                // An unknown handler name drops the message after logging, and any page callback
                // waiting on it is never answered.
                if (null == handler) {
                    FCLog.e(TAG, "WVJB Warning: No handler for " + handlerName);
                    return;
                }
            } else {
                handler = _messageHandler;
            }

            try {

                // Handlers are posted to the UI thread, so this interface call returns before the
                // handler runs. The inner catch covers handler exceptions; the outer one covers
                // posting.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.handle(message, callbackResponseId);
                        } catch (Exception exception) {
                            FCLog.e(TAG, "WebViewJavascriptBridge: WARNING: java handler threw. " + exception.getMessage());
                        }
                    }
                });
            } catch (Exception exception) {
                FCLog.e(TAG, "WebViewJavascriptBridge: WARNING: java handler threw. " + exception.getMessage());
            }
        }
    }

    // Java call js
    public void send(String data) {
        // Without a handlerName the page routes the message to the default handler it set through
        // init.
        send(data, null);
    }

    // Java call js
    public void send(String data, WVJBResponseCallback responseCallback) {
        _sendData(data, responseCallback, null);
    }

    private void _sendData(String data, WVJBResponseCallback responseCallback,
                           String handlerName) {
        // data must be JSON object text or null. For example, send("{\"a\":1}", cb) with _uniqueId
        // at 0 dispatches {"data":{"a":1},"callbackId":"java_cb_1"} and stores cb under that id.
        JSONObject message = new JSONObject();
        message.put("data", JSON.parseObject(data));

        if (null != responseCallback) {
            String callbackId = "java_cb_" + (++_uniqueId);
            _responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }

        if (null != handlerName) {
            message.put("handlerName", handlerName);
        }

        _dispatchMessage(message.toJSONString());
    }

    private void _dispatchMessage(String message) {
        FCLog.d(TAG, "sending:" + message);


        // The JSON is inlined into a single-quoted JavaScript string, so it must pass through
        // doubleEscapeString first. loadUrl is posted to the UI thread because WebView methods
        // must be called there.
        final String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", doubleEscapeString(message));
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(javascriptCommand);
            }
        });


    }

    /**
     * 调用js中方法名为handlerName的方法
     *
     * @param handlerName 在js中对应的方法名
     */
    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    /**
     * 调用js中方法名为handlerName的方法
     *
     * @param handlerName 在js中对应的方法名
     * @param data        向js中注册的方法中传参
     */
    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data,
                            WVJBResponseCallback responseCallback) {


        _sendData(data, responseCallback, handlerName);
    }

    /*
     * 转义字符串，以便放入js的单引号字符串中
     */
    private String doubleEscapeString(String javascript) {
        String result;

        result = javascript.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");

        return result;
    }

    /**
     * Inner non-static class, so it must be created from a bridge instance, whose script it
     * injects after every page load.
     */
    @Deprecated
    public abstract class WVJWebViewClient extends WebViewEx.WebViewClientEx {

        public WVJWebViewClient(WebViewEx webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            FCLog.d(TAG, "onPageFinished url= " + url);
            loadWebViewJavascriptBridgeJs(view);
        }


    }

    /**
     * One-shot reply handed to Java handlers. Only the first call is forwarded; an empty result or
     * "{}" is replaced with a JSON error built from code 50000.
     */
    private class CallbackJs implements WVJBResponseCallback {

        private final String callbackId;
        private boolean called = false;

        public CallbackJs(String id) {
            callbackId = id;
        }

        @Override
        public void callback(String jsData) {
            if (!called) {
                String responseValue = jsData;
                if (TextUtils.isEmpty(responseValue) || responseValue.equals("{}")) {
                    responseValue = JSApiOpenError.toJsonErrorString(50000, "未知错误");
                }
                _callbackJs(callbackId, responseValue);
            }
            // Set after the first call, so every later call is ignored.
            called = true;
        }
    }
}
