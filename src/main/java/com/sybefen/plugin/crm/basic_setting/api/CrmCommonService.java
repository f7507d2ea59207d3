/*
 * Sends object-level operations and permission, log and reminder queries to remote endpoints. Each
 * static method builds a WebApiParameterList with positional keys M1, M2 and so on, and passes the
 * caller's callback to WebApiUtils.postAsync. Object kinds are sent as the numeric value of
 * ServiceObjectType or CoreObjType. Only changeOwner, deleteObject, destroyObject and
 * getObjectBackReason check their inputs before posting; the rest forward their arguments as
 * given. No state is shared between calls, and results arrive only through the callbacks.
 */
package com.sybefen.plugin.crm.basic_setting.api;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.beans.GetCrmManagersResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightByFunctionNosResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogSnapshotByIDForMobileResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetMyObjectListResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetObjectBackReasonResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetObjectJavaNetFiledMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.GetObjectFieldMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.ObjectFieldMappingInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetFunctionRightListForObjectResult;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.remind.beans.AddCrmRemaindResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CrmCommonService {

    /**
     * Moves one record to a new owner. It stops with a toast when type or dataId is missing or
     * ownerId is zero or negative; for example, an ownerId of 0 shows the toast and sends nothing.
     */
    public static void changeOwner(ServiceObjectType type, String dataId, int ownerId, int playReason,
                                   List<Integer> teamMembersList, int closeObsoleteRemind, List<String> remindRuleIdList, WebApiExecutionCallbackWrapper<Object> callback) {
        // Checked first because the argument check below reports through callback.showToast; with
        // no callback the call is dropped without any feedback.
        if (callback == null) {
            return;
        }

        // reports missing arguments and does not send the request
        if (type == null || TextUtils.isEmpty(dataId) || ownerId <= 0) {
            callback.showToast("必填参数为空");
            return;
        }

        // The endpoint takes a list of ids, so the single dataId is wrapped in a one-element list.
        List<String> dataIdList = new ArrayList<>();
        dataIdList.add(dataId);

        // Keys follow the argument order: type value as M1, id list as M2, owner as M3, playReason
        // as M4, team members as M5, closeObsoleteRemind as M6 and remind rule ids as M7.
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMCommon/ChangeOwner", WebApiParameterList.create()
                .with("M1", type.value)
                .with("M2", dataIdList)
                .with("M3", ownerId)
                .with("M4", playReason)
                .with("M5", teamMembersList)
                .with("M6", closeObsoleteRemind)
                .with("M7", remindRuleIdList), callback);
    }

    /**
     * Same guard pattern as changeOwner: a null callback drops the call, and missing arguments
     * show a toast and stop the request.
     */
    public static void deleteObject(ServiceObjectType type, String objId, final WebApiExecutionCallbackWrapper<Object> callback) {
        if (callback == null) {
            return;
        }

        if (type == null || TextUtils.isEmpty(objId)) {
            callback.showToast("必填参数为空");
            return;
        }

        List<String> idList = new ArrayList<>();
        idList.add(objId);
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/DeleteObject",
                WebApiParameterList.create()
                        .with("M1", type.value)
                        .with("M2", idList),
                callback);
    }

    /**
     * Identical to deleteObject, guards included, except that it posts to CRMCommon/DestroyObject.
     */
    public static void destroyObject(ServiceObjectType type, String objId, final WebApiExecutionCallbackWrapper<Object> callback) {
        if (callback == null) {
            return;
        }

        if (type == null || TextUtils.isEmpty(objId)) {
            callback.showToast("必填参数为空");
            return;
        }

        List<String> idList = new ArrayList<>();
        idList.add(objId);
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/DestroyObject",
                WebApiParameterList.create()
                        .with("M1", type.value)
                        .with("M2", idList),
                callback);
    }
    /**
     * Unlike deleteObject, it has no callback or argument check, and it wraps the id with
     * Arrays.asList, which gives a fixed-size one-element list.
     */
    public static void invalidateObject(ServiceObjectType type, String objId, WebApiExecutionCallbackWrapper<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/InvalidObject",
                WebApiParameterList.create()
                        .with("M1", type.value)
                        .with("M2", Arrays.asList(objId)),
                callback);
    }

    /**
     * Posts five keys, with the object kind sent as a raw int in M5.
     */
    public static void addCrmRemaind(long remindType, String remarks, List<Integer> emails, String dataId, int coreObjType, WebApiExecutionCallback<AddCrmRemaindResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/AddCrmRemaind",
                WebApiParameterList.create()
                        .with("M1", remindType)
                        .with("M2", remarks)
                        .with("M3", emails)
                        .with("M4", dataId)
                        .with("M5", coreObjType),
                callback);
    }
    /**
     * Same endpoint as addCrmRemaind, but M5 is always CoreObjType.UserDefinedObject.value, and
     * objId is added as a sixth key, M6.
     */
    public static void addCrmRemaindForUserDefinedObject(long remindType, String remarks, List<Integer> emails, String dataId, String objId, WebApiExecutionCallback<AddCrmRemaindResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/AddCrmRemaind",
                WebApiParameterList.create()
                        .with("M1", remindType)
                        .with("M2", remarks)
                        .with("M3", emails)
                        .with("M4", dataId)
                        .with("M5", CoreObjType.UserDefinedObject.value)
                        .with("M6", objId),
                callback);
    }

    /**
     * Sends only the type value as M1; the result is delivered to printCallback.
     */
    public static void getFunctionRightListForList(ServiceObjectType type, WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult> printCallback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetFunctionRightListForList",
                WebApiParameterList.create()
                        .with("M1", type.value),
                printCallback);
    }

    /**
     * Here the type value is the last key, M4, after dataId, pageIndex and pageSize, rather than
     * the first as in most methods of this class.
     */
    public static void getModifyLogList(String dataId, long pageIndex, int pageSize, ServiceObjectType type, WebApiExecutionCallback<GetModifyLogListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetModifyLogList",
                WebApiParameterList.create()
                        .with("M1", dataId)
                        .with("M2", pageIndex)
                        .with("M3", pageSize)
                        .with("M4", type.value),
                callback);
    }

    /**
     * Posts the same way as invalidateObject, without checks, but to CRMCommon/RecoverObject.
     */
    public static void recoverObject(ServiceObjectType type, String objId, final WebApiExecutionCallbackWrapper<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/RecoverObject",
                WebApiParameterList.create()
                        .with("M1", type.value)
                        .with("M2", Arrays.asList(objId)),
                callback);
    }

    /**
     * queryItemsCount and lastTransId are passed through unchanged as M3 and M4.
     */
    public static void getLogListForMobile(String dataId, ServiceObjectType type, int queryItemsCount, long lastTransId, WebApiExecutionCallback<GetLogListForMobileResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetLogListForMobile",
                WebApiParameterList.create()
                        .with("M1", dataId)
                        .with("M2", type.value)
                        .with("M3", queryItemsCount)
                        .with("M4", lastTransId),
                callback);
    }

    public static void getLogSnapshotByIDForMobile(String dataId, ServiceObjectType type, String data, WebApiExecutionCallback<GetLogSnapshotByIDForMobileResult> callback) {
        // Uses the same M1 and M2 layout as getLogListForMobile, with the data string as M3.
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetLogSnapshotByIDForMobile",
                WebApiParameterList.create()
                        .with("M1", dataId)
                        .with("M2", type.value)
                        .with("M3", data),
                callback);
    }

    /**
     * Shares its endpoint with getFunctionRightListForCoreObject, which sends a CoreObjType value
     * instead and expects a GetFunctionRightByFunctionNosResult.
     */
    public static void getFunctionRightListForObject(ServiceObjectType objectType,String objectDataId,WebApiExecutionCallback<GetFunctionRightListForObjectResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetFunctionRightListForObject",
                WebApiParameterList.create()
                        .with("M1", objectType.value)
                        .with("M2", objectDataId),
                callback);
    }

    /**
     * Sends an empty parameter list rather than null.
     */
    public static void getMyObjectList(WebApiExecutionCallback<GetMyObjectListResult> callback){
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetMyObjectList",
                WebApiParameterList.create(), callback);
    }
    /**
     * Posts to a different service path from the rest of the class and sends each type value as
     * text, in list order. For example, types whose values are 2 and 11 become ["2", "11"], and an
     * empty list sends an empty M1 list.
     */
    public static void getObjectsPrivilege(List<ServiceObjectType> list, WebApiExecutionCallback<HashMap> callback){
        List<String> params = new ArrayList<>();
        for (ServiceObjectType serviceObjectType : list) {
            // String concatenation converts the value to its string form.
            String s = ""+serviceObjectType.value;
            params.add(s);
        }
        WebApiUtils.postAsync("FHE/EM1HCRMUdobj",
                "roleShareApi/getObjectsPrivilege",
                WebApiParameterList.create()
                        .with("M1", params ), callback);
    }

    /**
     * The function numbers are sent as one list under M1, as given.
     */
    public static void getFunctionRightByFunctionNos(List<Integer> functionNos, WebApiExecutionCallbackWrapper<GetFunctionRightByFunctionNosResult> callback){
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMCommon/GetFunctionRightByFunctionNos",
                WebApiParameterList.create().with("M1", functionNos),
                callback);
    }

    /**
     * Same endpoint and key layout as getFunctionRightListForObject, but the kind comes from a
     * CoreObjType.
     */
    public static void getFunctionRightListForCoreObject(CoreObjType coreObjType, String objectDataId, WebApiExecutionCallbackWrapper<GetFunctionRightByFunctionNosResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetFunctionRightListForObject",
                WebApiParameterList.create()
                        .with("M1", coreObjType.value)
                        .with("M2", objectDataId),
                callback);
    }

    public static void getCrmManagers(WebApiExecutionCallbackWrapper<GetCrmManagersResult> getManagersCallback) {
        // This endpoint takes no input, so an empty parameter list is sent.
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetCrmManagers",
                WebApiParameterList.create(),
                getManagersCallback);
    }

    /**
     * 获取crm对象java.net还原字段映射属性
     * @param apiName
     * @param callback
     */
    public static void getObjectJavaNetFiledMapping(String apiName, WebApiExecutionCallback<GetObjectJavaNetFiledMappingResult> callback){
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetObjectJavaNetFiledMapping",
                WebApiParameterList.create()
                        .with("M1", apiName),
                callback);
    }
    /**
     * 获取ObjectFieldMapping
     * @param objectType
     * @param apiName
     * @param fieldType
     * @param sourceType
     * @param fieldMappingInfos
     * @param callback
     */
    public static void getObjectFieldMapping(int objectType, String apiName, List<Integer> fieldType, int sourceType, List<ObjectFieldMappingInfo> fieldMappingInfos,  WebApiExecutionCallback<GetObjectFieldMappingResult> callback){
        // i is post-incremented inside each key, and the chained with() calls run left to right,
        // so the keys come out as M1 to M5 in argument order: objectType as M1, apiName as M2,
        // fieldType as M3, sourceType as M4 and fieldMappingInfos as M5. Inserting a with() call
        // renumbers every later key.
        int i = 1;
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetObjectFieldMapping",
                WebApiParameterList.create()
                        .with("M" + i++, objectType)
                        .with("M" + i++, apiName)
                        .with("M" + i++, fieldType)
                        .with("M" + i++, sourceType)
                        .with("M" + i++, fieldMappingInfos),
                callback);
    }

    /**
     * 获取单据返回原因
     * @param objectType
     * @param dataID
     * @param callback
     */
    public static void getObjectBackReason(String objectType, String dataID, WebApiExecutionCallback<GetObjectBackReasonResult> callback){
        // Returns silently when objectType or dataID is empty or the callback is missing; unlike
        // changeOwner, no toast is shown.
        if(TextUtils.isEmpty(objectType)||TextUtils.isEmpty(dataID)||callback==null){
            return;
        }
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/GetObjectBackReason",
                WebApiParameterList.create()
                        .with("M1", objectType)
                        .with("M2", dataID),
                callback);
    }
}
