/*
 * Gets an auth code and a user id for the web page in two asynchronous steps. handle first asks
 * JSApiWebUtils for a code. On success it puts the code in one JSON object that the nested
 * callbacks share. When the config marks internal use it adds the current employee's int id
 * directly; otherwise it turns that id into an identifier and looks up its open user id in a batch
 * request. Each path sends exactly one reply, and a failure of either request replies 40503.
 */
package com.mibetra.fs.js.handler.runtime;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiConfigManager;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.AccountManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 请求Auth Code
 */


public class RequestAuthCodeActionHandler extends BaseActionHandler {

    @Override
    public void handle(final Activity context, String action, String param, int requestCode, final WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        JSApiWebUtils.getCodeByFsSigAppId(new JSApiWebUtils.OnGetCodeByFsSigAppIdCallback() {
            @Override
            public void onSuccess(String code) {
                // Final so that both branches and the nested lookup callback can add to the same
                // object that already holds the code.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                int employeeIntId = AccountManager.getAccount().getEmployeeIntId();
                if (JSApiConfigManager.getInstance().getIsInternalUse()) {
                    //作为内部使用的时候，直接返回AC的Id
                    jsonObject.put("userId", employeeIntId+"");
                    jsonObject.put("errorCode", 0);
                    jsonObject.put("errorMessage", "操作成功");
                    String strResult = JSONObject.toJSONString(jsonObject);
                    responseCallback.callback(strResult);
                } else {
                    List<String> fsUserIds = new ArrayList<>();
                    // groupId is the only id sent and also the key read back from the result map.
                    final String groupId = JSApiWebUtils.createIdentifier(employeeIntId);
                    fsUserIds.add(groupId);
                    JSApiWebUtils.getBatchOpenUserIds(fsUserIds, new JSApiWebUtils.OnGetBatchOpenUserIdsCallback() {
                        @Override
                        public void onSuccess(LinkedHashMap<String, String> fsUserId2OpenUserIdMap, List<String> reduableId) {
                            // A null or empty map is answered as a parameter error, not as a
                            // service error.
                            if (fsUserId2OpenUserIdMap == null || fsUserId2OpenUserIdMap.size() == 0) {
                                responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                                return;
                            }
                            // Only the entry for groupId is used; a map without it also replies
                            // 40000.
                            if (fsUserId2OpenUserIdMap.containsKey(groupId)) {
                                String openUserId = fsUserId2OpenUserIdMap.get(groupId);
                                jsonObject.put("userId", openUserId);
                                jsonObject.put("errorCode", 0);
                                jsonObject.put("errorMessage", "操作成功");
                                String strResult = JSONObject.toJSONString(jsonObject);
                                responseCallback.callback(strResult);
                            } else {
                                responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                            }
                        }

                        @Override
                        public void onFailed() {
                            responseCallback.callback(JSApiOpenError.toJsonErrorString(40503, "后台服务错误"));
                        }
                    });


                }

            }

            @Override
            public void onFailed() {
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40503, "后台服务错误"));

            }
        });
    }

    /**
     * handle returns before any reply is sent, since every reply comes from the asynchronous
     * callbacks above, and this override returns false.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }
}
