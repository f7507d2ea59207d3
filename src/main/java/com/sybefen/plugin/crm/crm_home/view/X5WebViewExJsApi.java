/*
 * Provides a WebView that carries a JavaScript bridge between page script and native action
 * handlers, and serves some requests from local sources. When the view is built inside an
 * Activity, it creates one JSServerHandler and a WebViewJavascriptBridge, and the handler
 * registers its actions on that bridge. The constructor also fixes the page settings and installs
 * WebViewClientJsApi. That client answers resource requests from thumbnails or bundled assets
 * where it can, and re-injects the bridge script after every page load.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiUtil;
import com.mibetra.fs.js.JSServerHandler;
import com.mibetra.fs.js.JsApiPermissionManager;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.js.WebviewCacheUtil;
import com.mibetra.fs.js.X5WebviewCacheUtil;
import com.mibetra.fs.js.utils.JsApiHelper;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.sybefen.cmviews.WebViewEx;

/**
 * WebView with page settings fixed at construction and a native action registry reachable from
 * page script, when hosted by an Activity.
 */
public class X5WebViewExJsApi extends WebViewEx {
    private static final String TAG = X5WebViewExJsApi.class.getSimpleName();
    /**
     * Stays null when the view's context is not an Activity, and registerJsHandler then does
     * nothing.
     */
    private JSServerHandler jsServerHandler;

    public X5WebViewExJsApi(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also comes here, so initWebView runs exactly once per instance,
     * after the base view is set up.
     */
    public X5WebViewExJsApi(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        Context context = getContext();
        // Only an Activity context gets the bridge, because both JSServerHandler and the bridge
        // are built from it; with an application context the settings below still apply but no
        // actions are registered.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            jsServerHandler = new JSServerHandler(activity);
            WebViewJavascriptBridge javascriptBridge = new WebViewJavascriptBridge(activity, this, jsServerHandler);
            // The bridge is built with the handler first, then the handler registers its actions
            // onto that same bridge, so the two end up referring to each other.
            jsServerHandler.registerAllVaildActionHandlers(javascriptBridge);
        }
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With no HTTP cache, every resource not answered by interceptLocalResponse comes from the
        // network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from Lollipop on; older versions keep their
            // platform default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        final String oldUserAgent = webSettings.getUserAgentString();
        // Appends a marker only when a default agent exists; e.g. "Mozilla/5.0 (Linux…)" becomes
        // "Mozilla/5.0 (Linux…) FSBrowser/<app version>", and an empty agent is left unchanged.
        if (!TextUtils.isEmpty(oldUserAgent)) {
            webSettings.setUserAgentString(oldUserAgent + " FSBrowser/" + JsApiHelper.getAppVersion());
        }
        // Disable the horizontal scrollbar.
        setHorizontalScrollBarEnabled(false);
        // Set the zoom.
        setInitialScale(15);

        // The scale is a percentage, so 15 starts the page at 15%, while wide viewport and
        // overview mode let the page fit its width.
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setWebChromeClient(new WebChromeClient());
        // The client keeps this view so it can run the bridge script in it after each page
        // finishes.
        setWebViewClient(new WebViewClientJsApi(this));

        WebViewHelper.setCookies4FS();
    }

    /**
     * Adds a named native action at runtime and puts the name on the manager's no-permission list.
     * Without an Activity-hosted handler, neither step happens.
     */
    public void registerJsHandler(final String handlerName, final BaseActionHandler actionHandler) {
        if (jsServerHandler != null) {
            jsServerHandler.registerActionHandler(handlerName, actionHandler);
            JsApiPermissionManager.getInstance().addItem2NoPermissionJsApiList(handlerName);
        }
    }


    /**
     * Routes resource loads through local lookups and installs the page-side bridge on each
     * finished page.
     */
    public static class WebViewClientJsApi extends WebViewClient {
        private WebViewEx webView;

        public WebViewClientJsApi(WebViewEx webView) {
            this.webView = webView;
        }

        /**
         * Lollipop and later pass a request object. Both overloads reduce it to the URL string and
         * share interceptLocalResponse.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse webResourceResponse = interceptLocalResponse(view.getContext(), request.getUrl().toString());
            return webResourceResponse;
        }

        /**
         * Path used before Lollipop, which hands over the URL string directly.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse webResourceResponse = interceptLocalResponse(view.getContext(), url);
            return webResourceResponse;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finish, so each navigation gets the bridge; the script's own
            // guard turns repeated injection into the same page into a no-op.
            injectJsBridge();
        }

        /**
         * Builds the page-side half of the bridge as a single self-invoking script and runs it in
         * the current page.
         */
        private void injectJsBridge() {
            //注入初始化
            final String[] jss = new String[1];
            // The script exits early if window.WebViewJavascriptBridge already exists. Otherwise
            // it keeps a handler map and callbacks keyed like "cb_1_<ms time>" (counter then
            // timestamp). Outgoing messages go to the native object
            // _WebViewJavascriptBridge._handleMessageFromJs as five arguments: JSON data,
            // responseId, responseData, callbackId, handlerName. Incoming JSON with a responseId
            // runs and deletes the stored callback; any other message goes to its named handler,
            // or to the init handler. The script ends by dispatching a
            // WebViewJavascriptBridgeReady event.
            jss[0] = ";(function() {" +
                    "	if (window.WebViewJavascriptBridge) {" +
                    "	 return;" +
                    "	}" +
                    "	var messageHandlers = {};" +
                    "	var responseCallbacks = {};" +
                    "	var uniqueId = 1;" +
                    "	function init(messageHandler) {" +
                    "		if (WebViewJavascriptBridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }" +
                    "		WebViewJavascriptBridge._messageHandler = messageHandler;" +
                    "	}" +
                    "	function send(data, responseCallback) {" +
                    "		_doSend({ data:data }, responseCallback);" +
                    "	}" +
                    "	function registerHandler(handlerName, handler) {" +
                    "		messageHandlers[handlerName] = handler;" +
                    "	}" +
                    "	function callHandler(handlerName, data, responseCallback) {" +
                    "		_doSend({ handlerName:handlerName, data:data }, responseCallback);" +
                    "	}" +
                    "	function _doSend(message, responseCallback) {" +
                    "	    console.log(\"responseCallback:\"+responseCallback);" +
                    "		if (responseCallback) {" +
                    "			var callbackId = 'cb_'+(uniqueId++)+'_'+new Date().getTime();" +
                    "			responseCallbacks[callbackId] = responseCallback;" +
                    "			message['callbackId'] = callbackId;" +
                    "			}" +
                    "		console.log(\"sending:\"+JSON.stringify(message));" +
                    "		_WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message.data)||\"\",message.responseId||null," +
                    "		    message.responseData||null,message.callbackId||null,message.handlerName||null);" +
                    "	}" +
                    "	function _dispatchMessageFromJava(messageJSON) {" +
                    "			var message = JSON.parse(messageJSON);" +
                    "			var messageHandler;" +
                    "			if (message.responseId) {" +
                    "				var responseCallback = responseCallbacks[message.responseId];" +
                    "				if (!responseCallback) { return; }" +
                    "				try{ responseCallback(message.responseData);} catch(e){console.log(e)}" +
                    "				delete responseCallbacks[message.responseId];" +
                    "			} else {" +
                    "				var responseCallback;" +
                    "				if (message.callbackId) {" +
                    "					var callbackResponseId = message.callbackId;" +
                    "					responseCallback = function(responseData) {" +
                    "						_doSend({ responseId:callbackResponseId, responseData:responseData });" +
                    "					}" +
                    "				}" +
                    "				var handler = WebViewJavascriptBridge._messageHandler;" +
                    "				if (message.handlerName) {" +
                    "					handler = messageHandlers[message.handlerName];" +
                    "				}" +

                    "				try {" +
                    "					handler(message.data, responseCallback);" +
                    "				} catch(exception) {" +
                    "					if (typeof console != 'undefined') {" +
                    "						console.log(\"WebViewJavascriptBridge: WARNING: javascript handler threw.\", message, exception);" +
                    "					}" +
                    "				}" +
                    "			}" +
                    "	}" +
                    "	function _handleMessageFromJava(messageJSON) {" +
                    "		_dispatchMessageFromJava(messageJSON);" +
                    "	}" +
                    "	window.WebViewJavascriptBridge = {" +
                    "		init: init," +
                    "		send: send," +
                    "		registerHandler: registerHandler," +
                    "		callHandler: callHandler," +
                    "     responseCallbacks:responseCallbacks," +
                    "		_handleMessageFromJava: _handleMessageFromJava" +
                    "	};" +
                    "	var doc = document;" +
                    "    var readyEvent = doc.createEvent('Events');" +
                    "    readyEvent.initEvent('WebViewJavascriptBridgeReady');" +
                    "    readyEvent.bridge = WebViewJavascriptBridge;" +
                    "    doc.dispatchEvent(readyEvent);" +
                    "})();";
            // A "javascript:" URL runs the code in the loaded document instead of navigating away.
            webView.loadUrl("javascript:" + jss[0]);
        }

        /**
         * Tries the thumbnail interceptor first, then bundled assets for URLs that qualify. A null
         * result at any point lets the WebView load the URL normally.
         */
        private WebResourceResponse interceptLocalResponse(Context context, String urlString) {
            WebResourceResponse resourceResponse = JSApiUtil.interceptThumbRequest(context, urlString);
            if (resourceResponse != null) {
                return resourceResponse;
            } else if (X5WebviewCacheUtil.isReadFromAssetsUrl(urlString)) {
                resourceResponse = WebviewCacheUtil.getAssetsResponse(urlString);
                if (null != resourceResponse) {//返回本地文件流
                    return resourceResponse;
                }
            }
            return null;
        }
    }

}
