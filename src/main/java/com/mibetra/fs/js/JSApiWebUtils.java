/*
 * Static helpers that the JS bridge uses to reach server APIs, with replies passed through small
 * callback interfaces. Several methods build a WebApiParameterList and post it to a controller
 * path, and an anonymous WebApiExecutionCallback then turns a parsed reply into onSuccess and a
 * null reply or request failure into onFailed. The caller's callback is null-checked before each
 * call. createIdentifier builds "E.<enterprise account>.<user id>" strings, and indentifier2UserId
 * reads the number back out. The lookup and code requests read the app id from JSApiConfigManager
 * when they are called. Multi-person sessions are created through MsgDataController, not by an
 * HTTP post.
 */
package com.mibetra.fs.js;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.beans.GetBatchFsUserIdsResult;
import com.mibetra.fs.js.beans.GetBatchOpenUserIdsResult;
import com.mibetra.fs.js.beans.GetCheckJsApiSigResult;
import com.mibetra.fs.js.beans.GetCodeByFsSigAppIdResult;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.dataimpl.msg.ITaskListener;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.dataimpl.msg.utils.PBReqArgCreateUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.FCLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class JSApiWebUtils {
    private static final String TAG = "JSApiWebUtils";


    //创建多人会话
    public static void createMultiSession(List<Integer> employeeIds, int category, String announcement, CrmDiscussType discussType, final ITaskListener listener){
        // Each employee id becomes a participant that carries only its id, so the same ids go out
        // both as employeeIds and as participants. An empty list gives an empty participant list.
        List<ServerProtobuf.SessionParticipant> externalContacts = new ArrayList<>();
        for(Integer contactId : employeeIds){
            ServerProtobuf.SessionParticipant.Builder participantBuilder = ServerProtobuf.SessionParticipant.newBuilder();
            participantBuilder.setParticipantId(contactId);
            externalContacts.add(participantBuilder.build());
        }
        // Delegates with a null target enterprise account and EnterpriseEnv.INNER. Category,
        // announcement and discussType pass through unchanged.
        createMultiSession(employeeIds,externalContacts,null, SessionListRec.EnterpriseEnv.INNER,category,announcement,discussType,listener);
    }

    //创建多人会话
    public static void createMultiSession(List<Integer> employeeIds, List<ServerProtobuf.SessionParticipant> externalContacts, String targetEAccount, SessionListRec.EnterpriseEnv enterpriseEnv, int category, String announcement, CrmDiscussType discussType, final ITaskListener listener){
        // PBReqArgCreateUtils packs every argument into one CreateDiscussionSessionArg, which goes
        // to the host app's MsgDataController instead of through WebApiUtils.
        ServerProtobuf.CreateDiscussionSessionArg arg = PBReqArgCreateUtils.bulidCreateDiscussionSessionArg(employeeIds,externalContacts,targetEAccount,enterpriseEnv,category,announcement,discussType);
        // The wrapper listener passes only success and failure on to the caller's listener, which
        // may be null. Progress reports are dropped here.
        MsgDataController.getInstace(HostInterfaceManager.getHostInterface().getApp()).CreateDiscussionSession(arg, new ITaskListener() {
            @Override
            public void onProgress(Object data, int bytesRead, int totalSize) {

            }

            @Override
            public void onSuccess(Object result) {
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailed(Object errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * Returns the number after the last dot, so "E.ea1.1001" gives 1001. A string with no dot is
     * parsed whole, because lastIndexOf returns -1 and start becomes 0, so "42" gives 42. Null or
     * empty input gives 0. So does a tail that is not an int, such as "E.ea1." or "E.ea1.abc", in
     * which case the parse exception is logged.
     */
    public static int indentifier2UserId(String indentifier){

        if(!TextUtils.isEmpty(indentifier)){
            try {
                int start = indentifier.lastIndexOf(".") + 1;
                return Integer.valueOf(indentifier.substring(start));
            }
            catch (Exception e){
                FCLog.e(e.toString());
            }
        }
        return 0;
    }

    /**
     * Built from the current account's enterprise account. For example, enterprise account "ea1"
     * and userId 1001 give "E.ea1.1001", which indentifier2UserId maps back to 1001.
     */
    public static String createIdentifier(int userId){
        StringBuilder fsSign = new StringBuilder();
        fsSign.append("E.");
        fsSign.append(AccountManager.getAccount().getEnterpriseAccount());
        fsSign.append(".");
        fsSign.append(userId);
        return fsSign.toString();
    }

    /**
     * Posts employeeID and isAsterisk to Employee/SetEmployeeAsterisk, and the Boolean reply goes
     * to the given callback.
     */
    private final static void SetEmployeeAsterisk(int employeeId, boolean isAsterisk, WebApiExecutionCallback<Boolean> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("employeeID", employeeId)
                .with("isAsterisk", isAsterisk);
        WebApiUtils.postAsync("Employee", "SetEmployeeAsterisk", parameterList, callback);
    }

    /**
     * Reports through onSetResult(success, isStar, fromSelf). fromSelf is true only when the
     * target is the current user; in that case no request is sent and a toast is shown instead.
     * The listener may be null.
     */
    public static void setEmployeeStarTag(final int employeeId, final boolean isStar, final onSetStarTagListner listner){
        // Compares against the current user context's employee id, so starring oneself is rejected
        // locally before any request is made.
        if(employeeId == FSContextManager.getCurUserContext().getAccount().getEmployeeIntId()){
            if(listner != null) {
                listner.onSetResult(false, isStar, true);
            }
            ToastUtils.show("不能给自己设置星标");
            return;
        }

        SetEmployeeAsterisk(employeeId, isStar, new WebApiExecutionCallback<Boolean>() {
            @Override
            public void completed(Date time, Boolean value) {
                handleResult(time, value);
            }

            @Override
            public TypeReference<WebApiResponse<Boolean>> getTypeReference() {
                return new TypeReference<WebApiResponse<Boolean>>() {
                };
            }

            // Any completed response counts as success; the Boolean the server returns is not
            // inspected.
            public void handleResult (Date time, Boolean result){
                if(listner != null) {
                    listner.onSetResult(true, isStar, false);
                }
            }

            // A request failure reports success false, with fromSelf false so the caller can tell
            // it apart from the self-target case.
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
                if(listner != null) {
                    listner.onSetResult(false, isStar, false);
                }
            }

        });
    }

    /**
     * Callback for setEmployeeStarTag. isStar echoes the requested value, so the caller knows
     * which change a result belongs to.
     */
    public interface onSetStarTagListner {
        void onSetResult(boolean success, boolean isStar, boolean fromSelf);
    }


    public interface OnAddGeneralFavouriteCallback {
        void onSuccess(int targetId, boolean isFavourite);

        void onFailed();
    }


    /**
     * Result of getBatchOpenUserIds: the id map from the reply plus the ids the server listed as
     * failed. onFailed carries no detail.
     */
    public interface OnGetBatchOpenUserIdsCallback {
        void onSuccess(LinkedHashMap<String, String> fsUserIds, List<String> failList);

        void onFailed();
    }

    /**
     * Result of getBatchFsUserIds, with the same shape as OnGetBatchOpenUserIdsCallback.
     */
    public interface OnGetBatchFsUserIdsCallback {
        void onSuccess(LinkedHashMap<String, String> fsUserIds, List<String> failList);

        void onFailed();
    }

    /**
     * Result of getCheckJsApiSig. The no-argument onFailed is used when the reply parses to null.
     * The five-argument one is used when the request fails, and carries the HTTP status, message
     * and both error codes.
     */
    public interface OnGetCheckJsApiSigCallback {
        void onSuccess(List<String> jsSuc, int errcode, String errmsg, String result, int appLevel);

        void onFailed();

        void onFailed(WebApiFailureType webApiFailureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode);
    }

    /**
     * Result of getCodeByFsSigAppId. onSuccess receives the code only when the server's errcode is
     * 0.
     */
    public interface OnGetCodeByFsSigAppIdCallback {
        void onSuccess(String code);

        void onFailed();
    }

    /**
     * Sends the app id, page URL, timestamp, nonce string, signature and ticket as M1 to M6, plus
     * M7 fixed to true, to GetCheckJsApiSig on the JsApi controller.
     */
    public static void getCheckJsApiSig(String appId, String referUrl, long timestamp, String noncestr, String signature, String ticket, final OnGetCheckJsApiSigCallback callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", referUrl)
                .with("M3", timestamp)
                .with("M4", noncestr)
                .with("M5", signature)
                .with("M6", ticket)
                .with("M7", true);

        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetCheckJsApiSig", parameterList, new WebApiExecutionCallback<GetCheckJsApiSigResult>() {
            @Override
            public void completed(Date time, GetCheckJsApiSigResult value) {
                handleResult(time, value);
            }

            @Override
            public TypeReference<WebApiResponse<GetCheckJsApiSigResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCheckJsApiSigResult>>() {
                };
            }

            // The response type is given both as a wrapped TypeReference and as a plain class for
            // parsing the reply.
            @Override
            public Class<GetCheckJsApiSigResult> getTypeReferenceFHE() {
                return GetCheckJsApiSigResult.class;
            }

            // A non-null result goes to onSuccess even when errcode is non-zero, leaving errcode
            // and errmsg for the caller to check. The callback's result argument receives the
            // isInWhiteList field.
            public void handleResult(Date time, GetCheckJsApiSigResult result) {
                if (result != null) {
                    if (callback != null) {
                        callback.onSuccess(result.apiList, result.errcode, result.errmsg, result.isInWhiteList, result.appLevel);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            // Unlike the other lookups in this class, this failure path passes the failure details
            // on to the caller.
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode) {
                if (callback != null) {
                    callback.onFailed(failureType, httpStatusCode, message, maUserErrorCode, maReturnErrorCode);
                }
            }
        });
    }

    /**
     * Builds the document download URL with path and name as query parameters. Returns null if the
     * URI cannot be created, so callers must handle null.
     */
    public static String getFSFileUrl( String path, String filename) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("path", path)
                .with("name", filename);
        String url = null;
        try {
            url = WebApiUtils.createUriWithParams(WebApiUtils.getDocDownloadUrl(), parameterList).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Requests a code for the configured app id and the current employee's identifier, such as
     * "E.ea1.1001".
     */
    public static void getCodeByFsSigAppId(final OnGetCodeByFsSigAppIdCallback callback) {
        String appId = JSApiConfigManager.getInstance().getAppId();
        String fsUserId = JSApiWebUtils.createIdentifier(AccountManager.getAccount().getEmployeeIntId());
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", fsUserId);
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetCodeByFsSigAppId", parameterList, new WebApiExecutionCallback<GetCodeByFsSigAppIdResult>() {
            @Override
            public void completed(Date time, GetCodeByFsSigAppIdResult value) {
                handleResult(time, value);
            }

            @Override
            public TypeReference<WebApiResponse<GetCodeByFsSigAppIdResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCodeByFsSigAppIdResult>>() {
                };
            }

            @Override
            public Class<GetCodeByFsSigAppIdResult> getTypeReferenceFHE() {
                return GetCodeByFsSigAppIdResult.class;
            }

            public void handleResult(Date time, GetCodeByFsSigAppIdResult result) {
                // A null result and a non-zero errcode both count as failure. Request failures
                // also end in the no-argument onFailed, so the caller gets no reason.
                if (result != null && result.errcode == 0) {
                    if (callback != null) {
                        callback.onSuccess(result.code);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Sends url, type and fsSessionID as M1 to M3 to TempFile2Forever using WebApiUtils.post.
     * TempFile2ForeverAsync sends the same parameters using postAsync. In both, the caller's
     * callback goes straight to WebApiUtils with no null check or wrapping.
     */
    public static void TempFile2ForeverSync(String url, String type,String fsSessionID, WebApiExecutionCallback callback){
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1",url);
        parameterList.with("M2",type);
        parameterList.with("M3",fsSessionID);
        WebApiUtils.post("FHE/EM1AJSAPI/JsApi", "TempFile2Forever", parameterList, callback);
    }

    public static void TempFile2ForeverAsync(String url, String type,String fsSessionID, WebApiExecutionCallback callback){
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1",url);
        parameterList.with("M2",type);
        parameterList.with("M3",fsSessionID);
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "TempFile2Forever", parameterList, callback);
    }

    /**
     * Asks the server to map the given ids for the configured app. The whole list is sent as the
     * single parameter M2.
     */
    public static void getBatchFsUserIds(List<String> openUserIdList, final OnGetBatchFsUserIdsCallback callback) {
        String appId = JSApiConfigManager.getInstance().getAppId();
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", openUserIdList);
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetBatchFsUserIds", parameterList, new WebApiExecutionCallback<GetBatchFsUserIdsResult>() {
            @Override
            public void completed(Date time, GetBatchFsUserIdsResult value) {
                handleResult(time, value);
            }

            @Override
            public TypeReference<WebApiResponse<GetBatchFsUserIdsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetBatchFsUserIdsResult>>() {
                };
            }

            @Override
            public Class<GetBatchFsUserIdsResult> getTypeReferenceFHE() {
                return GetBatchFsUserIdsResult.class;
            }

            public void handleResult(Date time, GetBatchFsUserIdsResult result) {
                // A non-null reply is passed on with its fsUserIds map and failList as they are. A
                // null reply or a request failure gives onFailed.
                if (result != null) {
                    if (callback != null) {
                        callback.onSuccess(result.fsUserIds, result.failList);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Reverse direction of getBatchFsUserIds: sends the given ids under M2 and reports the
     * openUserIds map and failList from the reply.
     */
    public static void getBatchOpenUserIds(List<String> fsUserIdList, final OnGetBatchOpenUserIdsCallback callback) {
        String appId = JSApiConfigManager.getInstance().getAppId();
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", fsUserIdList);
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetBatchOpenUserIds", parameterList, new WebApiExecutionCallback<GetBatchOpenUserIdsResult>() {
            @Override
            public void completed(Date time, GetBatchOpenUserIdsResult value) {
                handleResult(time, value);
            }

            @Override
            public TypeReference<WebApiResponse<GetBatchOpenUserIdsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetBatchOpenUserIdsResult>>() {
                };
            }

            @Override
            public Class<GetBatchOpenUserIdsResult> getTypeReferenceFHE() {
                return GetBatchOpenUserIdsResult.class;
            }

            public void handleResult(Date time, GetBatchOpenUserIdsResult result) {
                if (result != null) {
                    if (callback != null) {
                        callback.onSuccess(result.openUserIds, result.failList);
                    }
                } else {
                    // This is the only lookup here that logs a null reply before reporting
                    // failure.
                    FCLog.e(TAG, "getBatchOpenUserIds response is null");
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message, int maUserErrorCode, int maReturnErrorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

}
