/*
 * Clears the right side of an activity's navigation bar, removing the more button and then every
 * other right action before sending success. Activities that do not implement ICommonTitleView, or
 * that return no title view, are answered as unknown and left untouched.
 */
package com.mibetra.fs.js.handler.webview.navbar;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

/**
 * 删除导航栏右边按钮
 */
public class RemoveRightBtnsActionHandler extends BaseActionHandler {

    @Override
    public void handle(Activity activity, String action, JSONObject jsonParam, int handlerType, BaseJavascriptBridge.WVJBResponseCallback callback) {
        ICommonTitleView iCommonTitleView = null;
        CommonTitleView commonTitleView = null;
        if (activity instanceof ICommonTitleView) {
            iCommonTitleView = (ICommonTitleView) activity;
            commonTitleView = iCommonTitleView.getCommonTitleView();
        }
        if (iCommonTitleView == null || commonTitleView == null) {
            sendCallbackOfUnknown();
            return;
        }
        commonTitleView.removeMoreBtn();
        commonTitleView.removeRightActionsExceptMoreBtn();
        sendCallbackOfSuccess();
    }
}
