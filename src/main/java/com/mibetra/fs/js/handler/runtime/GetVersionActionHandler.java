/*
 * Reports the host app's version, cut to its first three dot-separated parts. handle calls
 * getAppVersion and replies with ver and code 0, or with 40010 when no version could be built.
 * getAppVersion reads the versionName of the host application's own package through the
 * PackageManager.
 */
package com.mibetra.fs.js.handler.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.fxlog.FCLog;

/**Runtime相关api
 * runtime.getVersion
 */

public class GetVersionActionHandler extends BaseActionHandler {

    @Override
    public void handle(Activity context, String action, String param, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        String version = getAppVersion();
        JSONObject jsonObject = new JSONObject();
        // isEmpty also covers null, which getAppVersion returns for a package that is not found, a
        // null versionName or fewer than three parts.
        if (TextUtils.isEmpty(version)) {
            jsonObject.put("errorCode", 40010);
            jsonObject.put("errorMessage", "资源查询失败");
        } else {
            jsonObject.put("ver", version);
            jsonObject.put("errorCode", 0);
            jsonObject.put("errorMessage", "操作成功");
        }
        responseCallback.callback(jsonObject.toJSONString());
    }


    private String getAppVersion() {
        Context context = HostInterfaceManager.getHostInterface().getApp();
        PackageInfo info = null;
        // Takes the package name from the host application context, not from the activity passed
        // to handle.
        String pkgName = context.getPackageName();
        String version = null;
        String result = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FCLog.e("Package Info", "an error occured when collect package info", e);
        }

        if (version != null) {
            String[] array = version.split("\\.");
            if (array != null) {
                if (array.length >= 3) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(array[0]).append(".").append(array[1]).append(".").append(array[2]);
                    result = builder.toString();
                }
            }
        }
        return result;
    }
}
