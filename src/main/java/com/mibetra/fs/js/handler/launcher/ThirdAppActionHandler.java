/*
 * Launches another installed app, or checks whether it is installed, given a package name in the
 * JSON param. handle parses param into ThirdAppModel and answers 40000 on a parse failure, a null
 * model or an empty pkgName. It then resolves the package once through JsApiHelper and uses that
 * result for whichever action was called. Launch replies 0 after opening the resolved activity, or
 * 40010 when nothing resolved. The check replies with an installed flag, and any other action gets
 * 40004.
 */
package com.mibetra.fs.js.handler.launcher;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.js.utils.JsApiHelper;

/***
 * 跳转第三方应用
 */
public class ThirdAppActionHandler extends BaseActionHandler {
    private static final String LAUNCHER_LAUNCH_APP = "launcher.launchApp";
    private static final String LAUNCHER_CHECK_APP_INSTALLED = "launcher.checkAppInstalled";

    @Override
    public void handle(Activity context, String action, String param, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        ThirdAppModel thirdAppModel = null;
        try {
            thirdAppModel = JSONObject.parseObject(param, ThirdAppModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }

        // The null test covers a parse that yields no object without throwing.
        if (thirdAppModel == null || TextUtils.isEmpty(thirdAppModel.pkgName)) {
            responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }

        // Resolved before the action is checked, so an unknown action also triggers this lookup.
        ResolveInfo packageInfo = JsApiHelper.getPackageInfo(context, thirdAppModel.pkgName);
        if (action.equalsIgnoreCase(LAUNCHER_LAUNCH_APP)) {
            if (packageInfo != null) {
                // Opens by the resolved activity's package and class name, not by the raw pkgName
                // from the request.
                JsApiHelper.openApp(context, packageInfo.activityInfo.packageName, packageInfo.activityInfo.name);
                responseCallback.callback(JSApiOpenError.toJsonErrorString(0, "操作成功"));
            } else {
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40010, "资源查询失败"));
            }

        } else if (action.equalsIgnoreCase(LAUNCHER_CHECK_APP_INSTALLED)) {
            // installed is true exactly when the lookup returned a non-null result.
            boolean isInstalled = false;
            if (packageInfo == null) {
                isInstalled = false;
            } else {
                isInstalled = true;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("installed", isInstalled);
            jsonObject.put("errorCode", 0);
            jsonObject.put("errorMessage", "操作成功");
            responseCallback.callback(JSONObject.toJSONString(jsonObject));

        } else {
            responseCallback.callback(JSApiOpenError.toJsonErrorString(40004, "API不存在"));
        }
    }


    /**
     * Bound from the request JSON; pkgName is the field this handler reads.
     */
    public static class ThirdAppModel {
        @NoProguard
        public String pkgName;
        @NoProguard
        public String scheme;
    }
}
