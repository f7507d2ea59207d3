/*
 * Clears every right-side action from the hosting activity's title bar when a script asks for it,
 * replying with sendCallbackOfSuccess when the bar exists and sendCallbackOfUnknown otherwise.
 */
package com.mibetra.fs.js.oldhandler;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

public class DeleteAllRightBtnsActionHandler extends BaseActionHandler {

    @Override
    public void handle(Activity activity, String action, JSONObject jsonObject, int callbackId, BaseJavascriptBridge.WVJBResponseCallback responseCallback) {
        ICommonTitleView iCommonTitleView = null;
        CommonTitleView commonTitleView = null;
        if (activity instanceof ICommonTitleView) {
            iCommonTitleView = (ICommonTitleView) activity;
            commonTitleView = iCommonTitleView.getCommonTitleView();
        }
        // Both checks are needed because the activity may not implement ICommonTitleView, and even
        // when it does, getCommonTitleView may return null; either case takes the unknown
        // callback.
        if (iCommonTitleView != null && commonTitleView != null) {
            commonTitleView.removeAllRightActions();
            sendCallbackOfSuccess();
        } else {
            sendCallbackOfUnknown();
        }
    }
}
