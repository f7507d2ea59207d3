/*
 * Handles a script action that replaces the title bar's left actions with one text button that
 * works as a back button. handle converts the JSON into SetBackBtnTextModel and checks the text,
 * then setBackBtnText rebuilds the button. A click on it steps back in the page history, or
 * finishes the activity when there is no history.
 */
package com.mibetra.fs.js.oldhandler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.mibetra.fs.js.webview.IWebView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

public class SetBackBtnTextActionHandler extends BaseActionHandler {

    @Override
    public void handle(final Activity activity, String action, JSONObject jsonObject, int callbackId, BaseJavascriptBridge.WVJBResponseCallback responseCallback) {
        ICommonTitleView iCommonTitleView = null;
        if (activity instanceof ICommonTitleView)
            iCommonTitleView = (ICommonTitleView) activity;
        IWebView webView = null;
        if (activity instanceof IWebView) {
            webView = (IWebView) activity;
        }
        // The activity must implement both ICommonTitleView and IWebView; otherwise the action
        // gets sendCallbackOfUnknown and the JSON is never read.
        if (iCommonTitleView != null && webView != null) {
            SetBackBtnTextModel model = null;
            try {
                model = JSONObject.toJavaObject(jsonObject, SetBackBtnTextModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                sendCallbackOfInvalidParameter();
                return;
            }
            // A null model or a null or empty text, such as {"text": ""}, also counts as invalid
            // and leaves the title bar unchanged.
            if (model == null || TextUtils.isEmpty(model.text)) {
                sendCallbackOfInvalidParameter();
            } else {
                setBackBtnText(activity, iCommonTitleView.getCommonTitleView(), webView, model.text);
                sendCallbackOfSuccess();
            }
        } else {
            sendCallbackOfUnknown();
        }
    }

    public void setBackBtnText(final Activity activity, CommonTitleView commonTitleView, final IWebView webView, String text){
        // Removing all left actions first means repeated calls leave a single back button instead
        // of stacking several.
        commonTitleView.removeAllLeftActions();
        commonTitleView.addLeftAction(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    public static class SetBackBtnTextModel {
        @NoProguard
        public String text;
    }
}
