/*
 * Gathers thin static wrappers for the metadata back end. Each method packs its arguments into a
 * WebApiParameterList under positional keys M1, M2 and so on, picks a service path and a method
 * name, and hands them to WebApiUtils.postFHEAsync with the caller's callback. Most paths come
 * from buildServicePath, which inserts the configured database name, while add and edit use the
 * fixed object action path. Several team, lock and owner operations instead build an argument map
 * and send it through the shared customAction "call" endpoint. No state is kept, and every result
 * arrives later through the callback.
 */
package com.mibetra.fs.metadata.api;

import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.BatchExpCalResult;
import com.mibetra.fs.metadata.beans.CanAddLookUpDataResult;
import com.mibetra.fs.metadata.beans.CheckAndFindLatestResult;
import com.mibetra.fs.metadata.beans.ExpressionCalculateResult;
import com.mibetra.fs.metadata.beans.FindByApiNameResult;
import com.mibetra.fs.metadata.beans.FindFilterByApiNameResult;
import com.mibetra.fs.metadata.beans.FindObjDetailResult;
import com.mibetra.fs.metadata.beans.FindRefObjResult;
import com.mibetra.fs.metadata.beans.GetDataListResult;
import com.mibetra.fs.metadata.beans.GetPaymentUrlResult;
import com.mibetra.fs.metadata.beans.GetRecordLogsResult;
import com.mibetra.fs.metadata.beans.GetRecordTypeListResult;
import com.mibetra.fs.metadata.beans.GetRelatedMembersResult;
import com.mibetra.fs.metadata.beans.GetSnapShotResult;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectDataCreateResult;
import com.mibetra.fs.metadata.beans.ObjectDataDeleteResult;
import com.mibetra.fs.metadata.beans.ObjectDataInValidResult;
import com.mibetra.fs.metadata.beans.ObjectDataUpdateResult;
import com.mibetra.fs.metadata.beans.RecoverResult;
import com.mibetra.fs.metadata.beans.RefObjEachResult;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有微服务定义到一个类里（MetaDataService）定义
 */
public class MetaDataService {

    /**
     * Throwing here means even reflective instantiation fails; every member is static.
     */
    private MetaDataService() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Puts the configured database name between the FHE prefix and the given service, so with a
     * name of X, "objectData" becomes "FHE/X/objectData". The name is read on every call, so later
     * requests use whatever value getDbName returns at that time.
     */
    public static String buildServicePath(String servicePath) {
        return "FHE/" + MetaDataConfig.getDbName() + "/" + servicePath;
    }

    /**
     * Unlike buildServicePath this ignores the configured database name; "ContactObj" yields
     * "FHE/EM1ANCRM/API/v1/object/ContactObj/action".
     */
    public static String buildObjectActionPath(String actionType) {
        return "FHE/EM1ANCRM/API/v1/object/" + actionType + "/action";
    }

    /**
     * The record map must carry object_describe_api_name, which selects the action path; a missing
     * key throws NullPointerException on toString before any request is sent. M1 holds the master
     * record and M2 the detail record lists.
     */
    public static void addObjectData(Map<String, Object> map, Map<String, List<Map<String, Object>>> details, WebApiExecutionCallback<ObjectDataCreateResult> excutingCallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", map).with("M2", details);
        WebApiUtils.postFHEAsync(buildObjectActionPath(map.get("object_describe_api_name").toString()), "Add", pl, excutingCallback);
    }

    /**
     * Uses the same payload and path rule as addObjectData with only the action name changed, so
     * the map needs object_describe_api_name too.
     */
    public static void editObjectData(Map<String, Object> map,
                                      Map<String, List<Map<String, Object>>> details, WebApiExecutionCallback<ObjectDataUpdateResult> excutingCallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", map).with("M2", details);
        WebApiUtils.postFHEAsync(buildObjectActionPath(map.get("object_describe_api_name").toString()), "Edit", pl, excutingCallback);
    }


    /**
     * The data id goes under M3, and M2 is left unset.
     */
    public static void deleteObjectData(String objectApiName, String objectDataId, WebApiExecutionCallback<ObjectDataDeleteResult> excutingCallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", objectApiName).with("M3", objectDataId);
        WebApiUtils.postFHEAsync(buildServicePath("objectData"), "delete", pl, excutingCallback);
    }

    /**
     * Sends the same M1/M3 shape as deleteObjectData to the objectData service, under the invalid
     * method.
     */
    public static void invalidObjectData(String objectApiName, String objectDataId, WebApiExecutionCallback<ObjectDataInValidResult> excutingCallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", objectApiName).with("M3", objectDataId);
        WebApiUtils.postFHEAsync(buildServicePath("objectData"), "invalid", pl, excutingCallback);
    }

    /**
     * Sends the api name as M1 and the caller's describe version as M2 to the objectDescribe
     * service.
     */
    public static void checkAndFindLatest(String objectApiName, int describeVersion, WebApiExecutionCallback<CheckAndFindLatestResult> excutingCallback) {
        WebApiParameterList pl = WebApiParameterList.create();
        pl.with("M1", objectApiName).with("M2", describeVersion);
        WebApiUtils.postFHEAsync(buildServicePath("objectDescribe"), "checkAndFindLatest", pl, excutingCallback);
    }


    /**
     * M5 is never set, and layoutTypeEnum must be non-null because its name field is read here.
     * The two booleans go to M2 and M6.
     */
    public static void findDescribeByApiName(String objectApiName, boolean needLayout, boolean needDetailDescribe, LayoutType layoutTypeEnum, String type, String tenantId, WebApiExecutionCallback<FindByApiNameResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create();
        pl.with("M1", objectApiName).with("M2", needLayout).with("M3", layoutTypeEnum.name).with("M4", type).with("M6", needDetailDescribe).with("M7", tenantId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "findDescribeByApiName", pl, ccallback);
    }

    /**
     * Sends only the object type, as M1, to the defObjApi getTemplate method.
     */
    public static void getTemplate(String objectType, WebApiExecutionCallback<FindFilterByApiNameResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create();
        pl.with("M1", objectType);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "getTemplate", pl, ccallback);
    }

    public static void getObjDetail(String objectApiName, String objectDataId, WebApiExecutionCallback<FindObjDetailResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create();
        pl.with("M1", objectApiName).with("M2", objectDataId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "objDetail", pl, ccallback);
    }


    /**
     * offset and limit pass through unchanged as M3 and M4, so paging is left to the caller.
     */
    public static void findRefObject(String refApiCode, String refFieldCode, int offset, int limit, WebApiExecutionCallback<FindRefObjResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create();
        pl.with("M1", refApiCode).with("M2", refFieldCode).with("M3", offset).with("M4", limit);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "refObject", pl, ccallback);
    }

    /**
     * M1 and M2 are fixed to true on every call; only the query, api name and tenant vary.
     */
    public static void getDataList(String apiName, SearchQueryInfo searchQueryInfo, String tenantId, WebApiExecutionCallback<GetDataListResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", true).with("M2", true).
                with("M3", searchQueryInfo).with("M4", apiName).with("M5", tenantId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "getDataList", pl, ccallback);
    }

    /**
     * The keys are set out of order. The mapping is M1 data id, M2 api name, M3 target ids, M4
     * target field and M5 tenant.
     */
    public static void bulkAssociate(String apiName, String dataId, String targetFieldApiName, List<String> targetDataIds, String tenantId, WebApiExecutionCallback<Object> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M4", targetFieldApiName).with("M3", targetDataIds).with("M1", dataId).with("M2", apiName).with("M5", tenantId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "bulkAssociate", pl, ccallback);
    }

    /**
     * Uses exactly the key layout of bulkAssociate and differs only in the method name.
     */
    public static void bulkDisassociate(String apiName, String dataId, String targetFieldApiName, List<String> targetDataIds, String tenantId, WebApiExecutionCallback<Object> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M4", targetFieldApiName).with("M3", targetDataIds).with("M1", dataId).with("M2", apiName).with("M5", tenantId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "bulkDisassociate", pl, ccallback);
    }

    /**
     * The layout differs from deleteObjectData: here the data id is M1 and the api name is M3.
     */
    public static void recover(String objectApiName, String objectDataId, WebApiExecutionCallback<RecoverResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", objectDataId).with("M3", objectApiName);
        WebApiUtils.postFHEAsync(buildServicePath("objectData"), "recover", pl, ccallback);
    }

    /**
     * Packs eight values, M1 to M8. The data id comes first, the api and field names sit in M4 and
     * M5, and logicMap goes as M8.
     */
    public static void refObjEach(String objectApiName, String fieldApiName, boolean isDetail, String dataId, String recordType, SearchQueryInfo searchQueryInfo, String tenantId, Map<String, Object> logicMap, WebApiExecutionCallback<RefObjEachResult> ccallback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", dataId).with("M3", searchQueryInfo).with("M2", recordType).with("M6", isDetail).with("M7", tenantId).with("M8", logicMap).with("M4", objectApiName).with("M5", fieldApiName);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "refObjEach", pl, ccallback);
    }

    /**
     * Wraps one record into a single-item Data list, with the new owner as a one-element id list.
     * The three old-owner settings sit beside Data in the same argument map.
     */
    public static void changeOwner(String objectApiName, String objectDataId, String newOwner, String oldOwnerStrategy, String teamMemberPermissionType, String teamMemberRole, WebApiExecutionCallback<Object> ccallback) {
        Map<String, Object> actionCallArg = new HashMap<>();
        Map<String, Object> changeOwnerDataItem = new HashMap<>();
        changeOwnerDataItem.put("objectDataId", objectDataId);
        changeOwnerDataItem.put("ownerId", Collections.singletonList(newOwner));
        List<Map<String, Object>> changeOwnerData = new ArrayList<>();
        changeOwnerData.add(changeOwnerDataItem);
        actionCallArg.put("Data", changeOwnerData);
        actionCallArg.put("oldOwnerStrategy", oldOwnerStrategy);
        actionCallArg.put("oldOwnerTeamMemberPermissionType", teamMemberPermissionType);
        actionCallArg.put("oldOwnerTeamMemberRole", teamMemberRole);

        // This is the same customAction call that callCustomAction makes, written out with the
        // action name ChangeOwner in M1.
        WebApiParameterList param = WebApiParameterList.create()
                .with("M1", "ChangeOwner").with("M2", objectApiName)
                .with("M3", actionCallArg);
        WebApiUtils.postFHEAsync(MetaDataService.buildServicePath("customAction"), "call", param, ccallback);
    }

    public static void findValidRecordTypeList(String recordType, boolean withAllRecordType, WebApiExecutionCallback<GetRecordTypeListResult> callback) {
        WebApiParameterList params = WebApiParameterList.create().with("M1", recordType).with("M2", withAllRecordType);
        WebApiUtils.postFHEAsync(MetaDataService.buildServicePath("recordType"), "findValidRecordTypeList", params, callback);
    }

    /**
     * page and maxLogTime pass through unchanged as M3 and M4, after the ref id in M1 and the api
     * name in M2.
     */
    public static void getLogInfoListForMob(String objectApiName, String refId, final int page, final long maxLogTime, WebApiExecutionCallback<GetRecordLogsResult> callback) {
        WebApiParameterList params = WebApiParameterList.create().with("M1", refId).with("M2", objectApiName).with("M3", page).with("M4", maxLogTime);
        WebApiUtils.postFHEAsync(MetaDataService.buildServicePath("modifyLog"), "getLogInfoListForMob", params, callback);
    }


    /**
     * Sends the ref id and log id as M1 and M2 to the modifyLog service.
     */
    public static void getSnapShotForMob(String refId, String logId, WebApiExecutionCallback<GetSnapShotResult> callback) {
        WebApiParameterList params = WebApiParameterList.create().with("M1", refId).with("M2", logId);
        WebApiUtils.postFHEAsync(MetaDataService.buildServicePath("modifyLog"), "getSnapShotForMob", params, callback);
    }

    public static void getTeamMember(String objectApiName, String objectDataId, WebApiExecutionCallback<GetRelatedMembersResult> callback) {
        WebApiParameterList param = WebApiParameterList.create().with("M1", objectApiName).
                with("M2", objectDataId);
        WebApiUtils.postFHEAsync(MetaDataService.buildServicePath("privilege"), "getTeamMember", param, callback);

    }

    /**
     * Common entry for named object actions: addTeamMember, editTeamMember and the lock helpers
     * all end here. The action name goes in M1, the api name in M2 and the argument map in M3.
     */
    public static void callCustomAction(String actionName, String objectApiName, Map<String, Object> args, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", actionName).with("M2", objectApiName).with("M3", args);
        WebApiUtils.postFHEAsync(buildServicePath("customAction"), "call", pl, callback);
    }

    /**
     * The id and user lists are raw List types, so their element types are not checked. The four
     * values are keyed dataIDs, teamMemberEmployee, teamMemberPermissionType and teamMemberRole.
     */
    public static void addTeamMember(String objectApiName, List objectDataIds, List userIds, String role, String permissionType, WebApiExecutionCallback<Object> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("dataIDs", objectDataIds);
        args.put("teamMemberEmployee", userIds);
        args.put("teamMemberPermissionType", permissionType);
        args.put("teamMemberRole", role);
        callCustomAction("AddTeamMember", objectApiName, args, callback);
    }

    /**
     * Handles one record, keyed dataID in the singular, unlike the dataIDs list in addTeamMember.
     */
    public static void editTeamMember(String objectApiName, String objectDataId, List<TeamMemberInfo> teamMemberInfos, WebApiExecutionCallback<Object> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("dataID", objectDataId);
        args.put("teamMemberInfos", teamMemberInfos);
        callCustomAction("EditTeamMember", objectApiName, args, callback);
    }

    /**
     * The payment id goes first as M1 and the api name second, the reverse of most calls here.
     */
    public static void getPaymentUrl(String objectApiName, String paymentId, WebApiExecutionCallback<GetPaymentUrlResult> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", paymentId).with("M2", objectApiName);
        WebApiUtils.postFHEAsync(buildServicePath("payment"), "getPaymentUrl", pl, callback);
    }

    /**
     * signData must be non-null, since its map is read here and sent whole as M1.
     */
    public static void signIn(SignData signData, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", signData.getMap());
        WebApiUtils.postFHEAsync(buildServicePath("signIn"), "signIn", pl, callback);
    }

    /**
     * Sends the same payload as signIn; only the method name on the signIn service differs.
     */
    public static void signOut(SignData signData, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", signData.getMap());
        WebApiUtils.postFHEAsync(buildServicePath("signIn"), "signOut", pl, callback);
    }

    public static void recoverSnap(String dataId, String snapId, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", dataId).with("M2", snapId);
        WebApiUtils.postFHEAsync(buildServicePath("modifyLog"), "recoverSnap", pl, callback);
    }

    /**
     * Every id in the list shares the one target field and parameter map in this call.
     */
    public static void batchExpressionCalculate(List<String> ids, String refTargetField, Map<String, Object> paramsMap, WebApiExecutionCallback<ExpressionCalculateResult> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M1", ids).with("M2", refTargetField).with("M3", paramsMap);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "batchExpressionCalculate", pl, callback);
    }

    /**
     * Only M4 is set, and the list is the whole payload.
     */
    public static void batchDataExpressionCalculate(List<BatchCalculateParam> calculateParams, WebApiExecutionCallback<BatchExpCalResult> callback) {
        WebApiParameterList pl = WebApiParameterList.create().with("M4", calculateParams);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "batchDataExpressionCalculate", pl, callback);
    }

    /**
     * detailObjStrategy is sent as a plain int in the Lock action arguments, next to the ids and
     * the rule name.
     */
    public static void lockObjectData(String objectApiName, List<String> objectDataIds, int detailObjStrategy, String lockRuleApiName, WebApiExecutionCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("dataIds", objectDataIds);
        params.put("detailObjStrategy", detailObjStrategy);
        params.put("lockRuleApiName", lockRuleApiName);
        callCustomAction("Lock", objectApiName, params, callback);
    }

    /**
     * Builds the Unlock arguments from the ids and detailObjStrategy only.
     */
    public static void unlockObjectData(String objectApiName, List<String> objectDataIds, int detailObjStrategy,
                                        String lockRuleApiName, WebApiExecutionCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("dataIds", objectDataIds);
        params.put("detailObjStrategy", detailObjStrategy);
        callCustomAction("Unlock", objectApiName, params, callback);
    }

    /**
     * Sends the three names and the data id as M1 to M4, in parameter order.
     */
    public static void canAddLookUpData(String objectDescribeApiName, String refObjDescribeApiName,
                                        String targetFieldApiName, String dataId,
                                        WebApiExecutionCallback<CanAddLookUpDataResult> callback) {
        WebApiParameterList pl = WebApiParameterList.create().
                with("M1", objectDescribeApiName).with("M2", refObjDescribeApiName)
                .with("M3", targetFieldApiName).with("M4", dataId);
        WebApiUtils.postFHEAsync(buildServicePath("defObjApi"), "canAddLookUpData", pl, callback);
    }
}
