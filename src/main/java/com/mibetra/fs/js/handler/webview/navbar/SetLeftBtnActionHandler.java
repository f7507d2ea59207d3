/*
 * Replaces the left side of an activity's navigation bar with a single text button taken from the
 * page's parameters. A click on it calls the JavaScript handler "leftBtnClickHandler" with no
 * data, through the bridge given to the constructor. The activity must implement ICommonTitleView
 * and the text must be non-empty; otherwise the page is answered as unknown or as an invalid
 * parameter.
 */
package com.mibetra.fs.js.handler.webview.navbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

/**
 * 设置导航栏左边按钮
 */
public class SetLeftBtnActionHandler extends BaseActionHandler {

    /**
     * Bridge used to tell the page about clicks on the button added below.
     */
    private BaseJavascriptBridge mJsBridge;

    public SetLeftBtnActionHandler(BaseJavascriptBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    @Override
    public void handle(Activity activity, String action, JSONObject jsonParam, int handlerType, BaseJavascriptBridge.WVJBResponseCallback callback) {
        setLeftBtn(activity, jsonParam, callback);
    }


    private void setLeftBtn(Activity activity, JSONObject jsonParam, BaseJavascriptBridge.WVJBResponseCallback callback) {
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

        SetLeftBtnModel setLeftBtnModel = null;
        try {
            // Any exception from the conversion is answered as an invalid parameter; a missing or
            // empty text is rejected just after.
            setLeftBtnModel = JSONObject.toJavaObject(jsonParam, SetLeftBtnModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            sendCallbackOfInvalidParameter();
            return;
        }

        if (setLeftBtnModel == null || TextUtils.isEmpty(setLeftBtnModel.text)) {
            sendCallbackOfInvalidParameter();
            return;
        }
        // Clearing first keeps the bar at one left button even when the page calls this
        // repeatedly.
        commonTitleView.removeAllLeftActions();
        commonTitleView.addLeftAction(setLeftBtnModel.text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJsBridge.callHandler("leftBtnClickHandler");
            }
        });
        sendCallbackOfSuccess();
    }


    public static class SetLeftBtnModel {
        @NoProguard
        public String text;
    }
}
