/*
 * Handles the page's config call. The page's signature fields and the web view's current URL go to
 * JSApiWebUtils.getCheckJsApiSig, and the asynchronous reply decides the answer. Only a reply with
 * errcode 0 records the granted API list in JSApiConfigManager and answers success. Every other
 * path sends exactly one error code. Because the answer is sent from the reply's callback, the
 * handler turns off the base class's automatic answer.
 */
package com.mibetra.fs.js.handler;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiConfigManager;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.sybefen.fshttp.web.http.WebApiFailureType;

import java.util.List;

/**
 * 页面config：校验页面的签名，成功后页面可调用服务端列出的API
 */
public class ConfigActionHandler extends BaseActionHandler {
    /**
     * Web view whose loaded URL is part of the check. It is read when handle runs, so the check
     * uses the URL at that moment.
     */
    private WebView mWebView;

    public ConfigActionHandler(WebView webView) {
        mWebView = webView;
    }

    /**
     * The page's appId, timestamp, noncestr, signature and ticket are checked against the URL of
     * the page that sends them. The answer comes from the server's reply.
     */
    @Override
    public void handle(Activity activity, String action, JSONObject data, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        final String appId = data.getString("appId");
        // A missing timestamp reads as 0 through fastjson's getLongValue, and missing strings read
        // as null. They are passed on unchecked, and the server decides on them.
        JSApiWebUtils.getCheckJsApiSig(appId, mWebView.getUrl(), data.getLongValue("timestamp"), data.getString("noncestr"),
                data.getString("signature"), data.getString("ticket"), new JSApiWebUtils.OnGetCheckJsApiSigCallback() {
                    @Override
                    public void onSuccess(List<String> jsSuc, int errcode, String errmsg, String result, int appLevel) {
                        if (errcode != 0) {
                            sendCallback(JSApiOpenError.ErrorCode.JS_TICKET_SIGNATURE_CHECK_FAILED, JSApiOpenError.ErrorMsg.JS_TICKET_SIGNATURE_CHECK_FAILED);
                            return;
                        }
                        // The values of the app level are not known here, so every page counts as an
                        // outside app (not internal use).
                        JSApiConfigManager.getInstance().initConfig(appId, Boolean.parseBoolean(result), false, jsSuc);
                        sendCallbackOfSuccess();
                    }

                    @Override
                    public void onFailed() {
                        sendCallback(JSApiOpenError.ErrorCode.CONFIGURATION_EXCEPTION, JSApiOpenError.ErrorMsg.CONFIGURATION_EXCEPTION);
                    }

                    @Override
                    public void onFailed(WebApiFailureType webApiFailureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode) {
                        // Every transport failure, whatever its type, status or codes, reaches the
                        // page as the same network error.
                        sendCallback(JSApiOpenError.ErrorCode.NETWORK_REQUEST_FAILURE, JSApiOpenError.ErrorMsg.NETWORK_REQUEST_FAILURE);
                    }
                });
    }

    /**
     * Returns false because the answer is sent once the server has replied.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }
}
