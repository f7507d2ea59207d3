/*
 * Remote implementation of MetaDataSource: each operation sends one MetaDataService request and
 * maps the decoded reply onto the matching callback. Every operation that sends a request first
 * checks MetaDataUtils.isNetworkUnavailable, and when that is true it reports the shared offline
 * message without sending anything. Replies arrive either through a WebApiExecutionCallback
 * subclass or through a WebApiExecutionCallbackWrapper. The subclass names the response type for
 * fastjson and usually passes completion to a handleResult helper; the wrapper is built with the
 * result class and exposes onSuccess and onFailure. Five operations time themselves with a
 * UeEventSession: the tick starts just before the request, ends on success, and records an error
 * with context data on failure. The class keeps no state besides its lazily created single
 * instance.
 */
package com.mibetra.fs.metadata.data.source;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.api.MetaDataService;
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
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDataCreateResult;
import com.mibetra.fs.metadata.beans.ObjectDataDeleteResult;
import com.mibetra.fs.metadata.beans.ObjectDataInValidResult;
import com.mibetra.fs.metadata.beans.ObjectDataUpdateResult;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RecoverResult;
import com.mibetra.fs.metadata.beans.RefObjEachResult;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.tick.UserDefineAvbTickConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.metadata.utils.SharedPreferencesUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程数据数据源
 */
class MetaRemoteDataSource implements MetaDataSource {

    private static MetaRemoteDataSource instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * constructor is private, so this is the only way to obtain one.
     */
    public static MetaRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new MetaRemoteDataSource();
        }
        return instance;
    }

    private MetaRemoteDataSource() {

    }

    /**
     * Fetches the describe for describeApiName and sends the version stored locally for that name
     * through SharedPreferencesUtils. The request goes to checkAndFindLatest. The caller receives
     * only the describe object, never the whole CheckAndFindLatestResult.
     */
    @Override
    public void getObjectDescribe(String describeApiName, final GetObjectDescribeCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.checkAndFindLatest(describeApiName, SharedPreferencesUtils.getObjectDescribeVersion(describeApiName),
                new WebApiExecutionCallback<CheckAndFindLatestResult>(){
            @Override
            public void completed(Date expireTime, CheckAndFindLatestResult result) {
                handleResult(expireTime, result);
            }

            // The empty anonymous subclass keeps the full generic type
            // WebApiResponse<CheckAndFindLatestResult> readable by fastjson at runtime, which a
            // plain class literal would lose to erasure. Every WebApiExecutionCallback in this
            // class repeats this pattern with its own result type.
            public TypeReference<WebApiResponse<CheckAndFindLatestResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<CheckAndFindLatestResult>>() {
                };
            }

            // Supplies the bare result class to the base callback, alongside the generic
            // TypeReference above.
            @Override
            public Class<CheckAndFindLatestResult> getTypeReferenceFHE() {
                return CheckAndFindLatestResult.class;
            }

            // This callback overrides the five-argument form of failed. The base handling runs
            // first, and then only the message reaches the caller; httpCode, errorCode and
            // actionCode are dropped.
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage, int errorCode, int actionCode) {
                super.failed(failureType, httpCode, errorMessage, errorCode, actionCode);
                callback.onFailure(errorMessage);
            }

            public void handleResult(Date date, CheckAndFindLatestResult result) {
                // Success needs both a non-null result and a non-null describe inside it. A reply
                // lacking either one reports a fixed failure message straight to the callback.
                if (result != null && result.getObjectDescribe() != null) {
                    callback.onSuccess(result.getObjectDescribe());
                } else {
                    callback.onFailure("获取对象描述失败");
                }
            }
        }


        );
    }

    @Override
    public void saveObjectDescribe(ObjectDescribe objectDescribe) {

    }

    /**
     * Creates a record together with optional child lists. The network and apiName checks run
     * before the timing session is created, so a rejected call never produces a tick.
     * TextUtils.isEmpty counts both null and "" as a missing apiName.
     */
    @Override
    public void createMetaData(final ObjectData objectData, Map<String, List<ObjectData>> childDataMap,
                               final CreateMetaDataCallback callback) {
        if(MetaDataUtils.isNetworkUnavailable()){
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        if (TextUtils.isEmpty(objectData.getObjectDescribeApiName())) {
            callback.onFailure("apiName不能为空");
            return;
        }

        // System fields are stripped from the master data and from the child map by MetaModifyUtil
        // before either is turned into request data, so the request is built from the stripped
        // values.
        MetaModifyUtil.removeSystemFields(objectData);
        MetaModifyUtil.removeSystemFieldsOfMap(childDataMap);
        // The session is keyed by UserDefineAvbTickConfig.addKey() and captured by the callback
        // below. That callback closes it with endTick on a non-null result or with errorTick in
        // its failed override.
        final UeEventSession session = StatEvent.ueEventSession(UserDefineAvbTickConfig.addKey());
        session.startTick();
        // The master record is sent as its raw map, and the child lists are sent after conversion
        // by MetaDataParser.getDataListMap.
        MetaDataService.addObjectData(objectData.getMap(), MetaDataParser.getDataListMap(childDataMap),

                new WebApiExecutionCallback<ObjectDataCreateResult>(){
                    @Override
                    public void completed(Date expireTime, ObjectDataCreateResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<ObjectDataCreateResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<ObjectDataCreateResult>>() {
                        };
                    }

                    @Override
                    public Class<ObjectDataCreateResult> getTypeReferenceFHE() {
                        return ObjectDataCreateResult.class;
                    }

                    // On a null result, this calls the three-argument failed with type Failure,
                    // http code 0 and a fixed create-failed message. The override in this callback
                    // is the five-argument form.
                    public void handleResult(Date date, ObjectDataCreateResult result) {
                        if (result != null) {
                            session.endTick();
                            // The returned value map is wrapped in a new ObjectData for the
                            // caller, and the tick ends only on this path.
                            callback.onSuccess(new ObjectData(result.getValue()));
                        } else {
                            failed(WebApiFailureType.Failure, 0, "新建失败");
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage, int errorCode, int actionCode) {
                        super.failed(failureType, httpCode, errorMessage, errorCode, actionCode);

                        // The submitted objectData is attached to the session so the error record
                        // shows what was sent. errorTick then logs the http code together with the
                        // failure type's detail description.
                        session.addCommonData("objectData", objectData);
                        session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));

                        callback.onFailure(errorMessage);
                    }
                }
        );
    }

    /**
     * Saves edits to an existing record and its detail lists. It applies the same offline check,
     * apiName check and system-field stripping as createMetaData, but it uses no timing session.
     */
    @Override
    public void updateMetaData(final ObjectData objectData, Map<String, List<ObjectData>> detailObjectDataMap,
                               final UpdateMetaDataCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        if (TextUtils.isEmpty(objectData.getObjectDescribeApiName())) {
            callback.onFailure("apiName不能为空");
            return;
        }

        MetaModifyUtil.removeSystemFields(objectData);
        MetaModifyUtil.removeSystemFieldsOfMap(detailObjectDataMap);

        MetaDataService.editObjectData(objectData.getMap(), MetaDataParser.getDataListMap(detailObjectDataMap),
                new WebApiExecutionCallback<ObjectDataUpdateResult>(){

                    @Override
                    public void completed(Date expireTime, ObjectDataUpdateResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<ObjectDataUpdateResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<ObjectDataUpdateResult>>() {
                        };
                    }

                    @Override
                    public Class<ObjectDataUpdateResult> getTypeReferenceFHE() {
                        return ObjectDataUpdateResult.class;
                    }

                    // This callback overrides the three-argument failed. A null result therefore
                    // passes through the base handling and then reaches callback.onFailure with
                    // http code 0 and a fixed save-failed message.
                    public void handleResult(Date date, ObjectDataUpdateResult result) {
                        if (result != null) {
                            // result.value holds the saved record's map and is wrapped as
                            // ObjectData for the caller.
                            callback.onSuccess(new ObjectData(result.value));
                        } else {
                            failed(WebApiFailureType.Failure, 0, "保存失败");
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }
                });
    }

    /**
     * Requests a describe, a layout and object data in one call. The two booleans, layoutType,
     * businessType and objectDataId are passed to findDescribeByApiName unchanged and are not
     * checked here.
     */
    @Override
    public void getByApiName(String describeApiName, boolean getObjectDescribe, boolean getLayout, LayoutType layoutType, String businessType, String objectDataId,
                             final GetByApiNameCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.findDescribeByApiName(describeApiName, getObjectDescribe, getLayout, layoutType, businessType, objectDataId,
                new WebApiExecutionCallback<FindByApiNameResult>(){
                    @Override
                    public void completed(Date expireTime, FindByApiNameResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<FindByApiNameResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<FindByApiNameResult>>() {
                        };
                    }

                    @Override
                    public Class<FindByApiNameResult> getTypeReferenceFHE() {
                        return FindByApiNameResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, FindByApiNameResult result) {

                        // Success requires the result, its describe and its layout all to be
                        // non-null. If a reply arrives but lacks the layout, it is still routed
                        // through the failed override with http code 0 and the message "result is
                        // null".
                        if (result != null && result.getObjectDescribe() != null && result.getLayout() != null) {
                            // The caller receives four values in this order: the describe, the
                            // layout, the object data map wrapped in ObjectData, and the detail
                            // describe list.
                            callback.onSuccess(result.getObjectDescribe(), result.getLayout(),
                                    new ObjectData(result.getObjectDataMap()), result.getDetailObjectDescribeList());
                        } else {
                            failed(WebApiFailureType.Failure, 0, "result is null");
                        }
                    }
                });
    }



    /**
     * Loads the filter infos that getTemplate returns for describeApiName and passes the list from
     * getFilterInfos to the caller as returned.
     */
    @Override
    public void getFilterSceneList(String describeApiName,
                                   final GetFilterSceneListCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        MetaDataService.getTemplate(describeApiName, new WebApiExecutionCallback<FindFilterByApiNameResult>(){
            @Override
            public void completed(Date expireTime, FindFilterByApiNameResult result) {
                handleResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<FindFilterByApiNameResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<FindFilterByApiNameResult>>() {
                };
            }

            @Override
            public Class<FindFilterByApiNameResult> getTypeReferenceFHE() {
                return FindFilterByApiNameResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage, int errorCode, int actionCode) {
                super.failed(failureType, httpCode, errorMessage, errorCode, actionCode);
                callback.onFailure(errorMessage);
            }

            // A null result reports a fixed failure message directly, without going through
            // failed, so the base class's failure handling does not run for it.
            public void handleResult(Date date, FindFilterByApiNameResult result) {
                if (result != null) {
                    callback.onSuccess(result.getFilterInfos());
                } else {
                    callback.onFailure("获取场景列表失败");
                }
            }
        });
    }



    /**
     * Loads one record's describe, data, layout and master-detail flag. The request is timed under
     * UserDefineAvbTickConfig.detailKey(), and the session starts only after the offline check
     * passes.
     */
    @Override
    public void getObjectDetail(String describeApiName, String objectDataId,
                                final GetObjectDetailCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(UserDefineAvbTickConfig.detailKey());
        session.startTick();
        MetaDataService.getObjDetail(describeApiName, objectDataId,
                new WebApiExecutionCallback<FindObjDetailResult>(){

                    @Override
                    public void completed(Date expireTime, FindObjDetailResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<FindObjDetailResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<FindObjDetailResult>>() {
                        };
                    }

                    @Override
                    public Class<FindObjDetailResult> getTypeReferenceFHE() {
                        return FindObjDetailResult.class;
                    }

                    // A null result goes through the overridden three-argument failed, so it also
                    // creates an error tick. For example, an empty reply is logged as http code 0
                    // with the Failure type's detail description, and the caller gets a fixed
                    // detail-failed message.
                    public void handleResult(Date date, FindObjDetailResult result) {
                        if (result != null) {
                            session.endTick();
                            // The raw object data map is wrapped in ObjectData.
                            // isHaveMasterDetailField is passed through as the fourth argument.
                            callback.onSuccess(result.getObjectDescribe(),
                                    new ObjectData(result.getObjectData()), result.getLayout(), result.isHaveMasterDetailField());
                        } else {
                            failed(WebApiFailureType.Failure, 0, "获取对象详细信息失败");
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);

                        // describeApiName and objectDataId are captured from the enclosing call
                        // and attached, so the error record identifies which record failed to
                        // load.
                        session.addCommonData("apiName", describeApiName);
                        session.addCommonData("objectId", objectDataId);
                        session.errorTick(ErrorType.newInstance(httpCode,failureType.getDetailFailDesc()));

                        callback.onFailure(errorMessage);
                    }
                });
    }

    /**
     * Requests one page of related objects. pageIndex and pageSize go to findRefObject unchanged
     * and are not range-checked here.
     */
    @Override
    public void getRefObjects(String describeApiName, String objectDataId, int pageIndex, int pageSize,
                              final GetRefObjectsCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.findRefObject(describeApiName, objectDataId, pageIndex, pageSize,
                new WebApiExecutionCallback<FindRefObjResult>() {

                    @Override
                    public void completed(Date expireTime, FindRefObjResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<FindRefObjResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<FindRefObjResult>>() {
                        };
                    }

                    @Override
                    public Class<FindRefObjResult> getTypeReferenceFHE() {
                        return FindRefObjResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    // A non-null result hands getRefTabObjects to the caller as returned. A null
                    // result reports a fixed failure message directly, without any failure tick or
                    // base handling.
                    public void handleResult(Date date, FindRefObjResult result) {
                        if (result != null) {
                            callback.onSuccess(result.getRefTabObjects());
                        } else {
                            callback.onFailure("获取对象相关对象数据列表失败");
                        }
                    }
                });
    }

    /**
     * Loads records for a list, timed under UserDefineAvbTickConfig.listKey(). The search query
     * and filterId are passed to getDataList unchanged.
     */
    @Override
    public void getDataList(String describeApiName, SearchQueryInfo searchQueryInfo,
                            String filterId, final GetDataListCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(UserDefineAvbTickConfig.listKey());
        session.startTick();
        MetaDataService.getDataList(describeApiName, searchQueryInfo, filterId,
                new WebApiExecutionCallback<GetDataListResult>(){
                    @Override
                    public void completed(Date expireTime, GetDataListResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<GetDataListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetDataListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetDataListResult> getTypeReferenceFHE() {
                        return GetDataListResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);

                        // The error record carries the apiName, the search template id and the
                        // whole search query, so the logged tick identifies which list query
                        // failed.
                        session.addCommonData("apiName", describeApiName);
                        session.addCommonData("searchTemplateId", filterId);
                        session.addCommonData("searchQuery", searchQueryInfo);
                        session.errorTick(ErrorType.newInstance(httpCode,failureType.getDetailFailDesc()));

                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, GetDataListResult result) {
                        if (result != null) {
                            List<ObjectData> objectDataList = null;
                            // canConvert starts true and is cleared only if toMetaDatas throws.
                            // Any exception during conversion, including one caused by a null
                            // dataList, therefore becomes the conversion-error failure.
                            boolean canConvert = true;
                            try {
                                objectDataList = MetaDataParser.toMetaDatas(result.dataList, ObjectData.class);
                            } catch (Exception e) {
                                canConvert = false;
                            }
                            // Only a converted list ends the tick. The conversion-error branch
                            // calls callback.onFailure directly, so neither endTick nor errorTick
                            // runs on that path.
                            if (canConvert) {
                                session.endTick();
                                // The caller receives the converted list, the describe, and the
                                // layout that ModelViewUtils.findMobileLayout derives from
                                // result.layout.
                                callback.onSuccess(objectDataList, result.objectDescribe, ModelViewUtils.findMobileLayout(result.layout));
                            } else {
                                callback.onFailure("数据转换错误");
                            }
                        } else {
                            // A null result goes through the overridden failed, which produces an
                            // error tick with http code 0 and then reports "result is null".
                            failed(WebApiFailureType.Failure, 0, "result is null");
                        }
                    }
                }

                );
    }

    /**
     * Deletes one record. A non-null result is the only condition for success, and nothing from
     * the result is passed to the caller.
     */
    @Override
    public void deleteData(String describeApiName, String objectDataId,
                           final DeleteCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.deleteObjectData(describeApiName, objectDataId,
                new WebApiExecutionCallback<ObjectDataDeleteResult>(){
                    @Override
                    public void completed(Date expireTime, ObjectDataDeleteResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<ObjectDataDeleteResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<ObjectDataDeleteResult>>() {
                        };
                    }

                    @Override
                    public Class<ObjectDataDeleteResult> getTypeReferenceFHE() {
                        return ObjectDataDeleteResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, ObjectDataDeleteResult result) {
                        if (result == null) {
                            callback.onFailure("删除失败");
                        } else {
                            callback.onSuccess();
                        }
                    }
                }
                );
    }

    /**
     * Invalidates one record, timed under UserDefineAvbTickConfig.abolishKey(). In this method
     * objectDataId comes before describeApiName, and both are passed to invalidObjectData in that
     * same order.
     */
    @Override
    public void invalidate(String objectDataId, String describeApiName,
                           final InvalidCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }


        final UeEventSession session = StatEvent.ueEventSession(UserDefineAvbTickConfig.abolishKey());
        session.startTick();
        MetaDataService.invalidObjectData(objectDataId, describeApiName,
                new WebApiExecutionCallback<ObjectDataInValidResult>(){
                    @Override
                    public void completed(Date expireTime, ObjectDataInValidResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<ObjectDataInValidResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<ObjectDataInValidResult>>() {
                        };
                    }

                    @Override
                    public Class<ObjectDataInValidResult> getTypeReferenceFHE() {
                        return ObjectDataInValidResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        session.addCommonData("apiName", describeApiName);
                        session.addCommonData("objectId", objectDataId);
                        session.errorTick(ErrorType.newInstance(httpCode,failureType.getDetailFailDesc()));

                        callback.onFailure(errorMessage);
                    }

                    // Every completed reply ends the tick and reports success; the result content
                    // is not inspected here.
                    public void handleResult(Date date, ObjectDataInValidResult result) {
                        session.endTick();
                        callback.onSuccess();
                    }
                }
                );
    }

    /**
     * Sends both api names, refObjDataId, the dataIds list and fieldApiName to bulkAssociate in
     * one request. The reply body is typed as Object.
     */
    @Override
    public void associate(String refObjDescribeApiName, String refObjDataId, String objectDescribeApiName,
                          List<String> dataIds, String fieldApiName, final AssociateCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.bulkAssociate(refObjDescribeApiName, refObjDataId, objectDescribeApiName,
                dataIds, fieldApiName, new WebApiExecutionCallback<Object>(){
                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return new TypeReference<WebApiResponse<Object>>() {
                        };
                    }

                    @Override
                    public Class<Object> getTypeReferenceFHE() {
                        return Object.class;
                    }

                    // Completion alone counts as success; the decoded body is ignored.
                    @Override
                    public void completed(Date expireTime, Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }
                });
    }

    /**
     * Uses the same parameters and reply handling as associate but calls bulkDisassociate.
     * Completion means success, and the body is ignored.
     */
    @Override
    public void removeAssociate(String refObjDescribeApiName, String refObjDataId, String objectDescribeApiName,
                                List<String> dataIds, String fieldApiName, final RemoveAssociateCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.bulkDisassociate(refObjDescribeApiName, refObjDataId, objectDescribeApiName,
                dataIds, fieldApiName,
                new WebApiExecutionCallback<Object>(){
                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return new TypeReference<WebApiResponse<Object>>() {
                        };
                    }

                    @Override
                    public Class<Object> getTypeReferenceFHE() {
                        return Object.class;
                    }

                    @Override
                    public void completed(Date expireTime, Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }
                });
    }

    /**
     * Calls MetaDataService.recover for one record. On success the caller receives
     * result.objectData exactly as the result holds it, without the ObjectData wrapping used
     * elsewhere in this class.
     */
    @Override
    public void recover(String describeApiName, String objectDataId,
                        final RecoverCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.recover(describeApiName, objectDataId,
                new WebApiExecutionCallback<RecoverResult>(){
                    @Override
                    public void completed(Date expireTime, RecoverResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<RecoverResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<RecoverResult>>() {
                        };
                    }

                    @Override
                    public Class<RecoverResult> getTypeReferenceFHE() {
                        return RecoverResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, RecoverResult result) {
                        if (result != null) {
                            callback.onSuccess(result.objectData);
                        } else {
                            callback.onFailure("恢复数据失败");
                        }
                    }
                });
    }

    /**
     * Loads related records for objectDataId. The filter, the controller id, the search query and
     * r_objectApiName are all passed to refObjEach unchanged.
     */
    @Override
    public void getRelatedList(String objectDescribeApiName, String objectDataId,
                               boolean isRefresh, String filterId, String controllerObjectDataId, SearchQueryInfo searchQueryInfo, String r_objectApiName,
                               ObjectData detailObjectData, final GetRelatedListCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        // detailObjectData is optional. When it is null, a null map is sent instead of calling
        // getMap on it.
        MetaDataService.refObjEach(objectDescribeApiName, objectDataId, isRefresh,
                filterId, controllerObjectDataId, searchQueryInfo, r_objectApiName,
                detailObjectData == null ? null : detailObjectData.getMap(),
                new WebApiExecutionCallback<RefObjEachResult>(){

                    @Override
                    public void completed(Date expireTime, RefObjEachResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<RefObjEachResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<RefObjEachResult>>() {
                        };
                    }

                    @Override
                    public Class<RefObjEachResult> getTypeReferenceFHE() {
                        return RefObjEachResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, RefObjEachResult result) {
                        // A null result reports a fixed refresh-failed message directly. No timing
                        // session is used in this method.
                        if (result == null) {
                            callback.onFailure("刷新失败");
                        } else {
                            List<ObjectData> dataList = null;
                            boolean canConvert = true;
                            try {
                                // As in getDataList, any exception thrown while converting
                                // dataList leaves canConvert false and produces a conversion-error
                                // message instead of a partial list.
                                dataList = MetaDataParser.toMetaDatas(result.dataList, ObjectData.class);
                            } catch (Exception e) {
                                canConvert = false;
                            }
                            if (canConvert) {
                                // totalNum is passed as the fourth value, after the converted
                                // list, the describe and the layout chosen by findMobileLayout.
                                callback.onSuccess(dataList,
                                        result.objectDescribe, ModelViewUtils.findMobileLayout(result.layout), result.totalNum);
                            } else {
                                callback.onFailure("数据转换出错");
                            }
                        }
                    }
                });

    }

    /**
     * Moves one record to newOwnerId, timed under UserDefineAvbTickConfig.changeOwnerKey().
     * applyInfo and the two transfer strings are passed to changeOwner unchanged.
     */
    @Override
    public void changeOwner(String objectDescribeApiName, String objectDataId,
                            String newOwnerId, String applyInfo, String transferLeadRelated,
                            String transferOtherRelated, final ChangeOwnerCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        final UeEventSession session = StatEvent.ueEventSession(UserDefineAvbTickConfig.changeOwnerKey());
        session.startTick();
        MetaDataService.changeOwner(objectDescribeApiName, objectDataId, newOwnerId, applyInfo,
                transferLeadRelated, transferOtherRelated, new WebApiExecutionCallback<Object>(){
                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return new TypeReference<WebApiResponse<Object>>() {
                        };
                    }

                    @Override
                    public Class<Object> getTypeReferenceFHE() {
                        return Object.class;
                    }

                    // Any completed reply ends the tick and counts as success; the body is typed
                    // as Object and is not read.
                    @Override
                    public void completed(Date expireTime, Object result) {
                        session.endTick();
                        callback.onSuccess();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);

                        // The apiName and objectId are attached before errorTick, so the failure
                        // record names the record whose owner change failed.
                        session.addCommonData("apiName", objectDescribeApiName);
                        session.addCommonData("objectId", objectDataId);
                        session.errorTick(ErrorType.newInstance(httpCode,failureType.getDetailFailDesc()));

                        callback.onFailure(errorMessage);
                    }
                });
    }

    /**
     * Lists the valid record types and passes includeMasterRecordType through. A null result fails
     * with "result is null" directly, and a non-null result hands over recordTypeList as returned.
     */
    @Override
    public void getRecordTypeList(String objectDescribeApiName, boolean includeMasterRecordType,
                                  final GetRecordTypeListCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.findValidRecordTypeList(objectDescribeApiName, includeMasterRecordType,
                new WebApiExecutionCallback<GetRecordTypeListResult>(){
                    @Override
                    public void completed(Date expireTime, GetRecordTypeListResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<GetRecordTypeListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetRecordTypeListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetRecordTypeListResult> getTypeReferenceFHE() {
                        return GetRecordTypeListResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, GetRecordTypeListResult result) {
                        if (result == null) {
                            callback.onFailure("result is null");
                        } else {
                            callback.onSuccess(result.recordTypeList);
                        }
                    }
                });
    }

    /**
     * Fetches one page of change logs for a record. page and time are passed unchanged, and the
     * caller receives logList together with totalCount.
     */
    @Override
    public void getRecordLogs(String objectDescribeApiName,
                              String objectDataId, int page, long time, final GetRecordLogsCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.getLogInfoListForMob(objectDescribeApiName, objectDataId, page, time,
                new WebApiExecutionCallback<GetRecordLogsResult>(){
                    @Override
                    public void completed(Date expireTime, GetRecordLogsResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<GetRecordLogsResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetRecordLogsResult>>() {
                        };
                    }

                    @Override
                    public Class<GetRecordLogsResult> getTypeReferenceFHE() {
                        return GetRecordLogsResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, GetRecordLogsResult result) {
                        if (result == null) {
                            callback.onFailure("result is null");
                        } else {
                            callback.onSuccess(result.logList, result.totalCount);
                        }
                    }
                });
    }

    /**
     * Loads the snapshot identified by deletedVersionId. The caller receives the data wrapped in
     * ObjectData, the describe, the layout and the canRecover flag.
     */
    @Override
    public void getSnapShot(String objectDescribeApiName, String deletedVersionId,
                            final GetSnapShotCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.getSnapShotForMob(objectDescribeApiName, deletedVersionId,
                new WebApiExecutionCallback<GetSnapShotResult>(){
                    @Override
                    public void completed(Date expireTime, GetSnapShotResult result) {
                        handleResult(expireTime, result);
                    }

                    public TypeReference<WebApiResponse<GetSnapShotResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSnapShotResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSnapShotResult> getTypeReferenceFHE() {
                        return GetSnapShotResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        callback.onFailure(errorMessage);
                    }

                    public void handleResult(Date date, GetSnapShotResult result) {
                        if (result == null) {
                            callback.onFailure("result is null");
                        } else {
                            callback.onSuccess(new ObjectData(result.objectData),
                                    result.objectDescribe, result.layout, result.canRecover);
                        }
                    }
                });
    }

    /**
     * Loads a record's team members and, before returning them, fills each member's employee info
     * from the users known to the configured account.
     */
    @Override
    public void getMemberInfos(String objectDescribeApiName, String objectdataId,
                               final GetMemberInfosCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.getTeamMember(objectDescribeApiName, objectdataId,
                new WebApiExecutionCallbackWrapper<GetRelatedMembersResult>(GetRelatedMembersResult.class) {

                    @Override
                    public void onSuccess(GetRelatedMembersResult result) {
                        // A null result is reported as "result is null" and skips the employee
                        // lookup.
                        if (result == null) {
                            callback.onFailure("result is null");
                        } else {
                            // fillEmployeeInfo edits the members in place, so the same list handed
                            // to onSuccess carries the added employee info.
                            MetaRemoteDataSource.this.fillEmployeeInfo(result.teamMemberInfoList);
                            callback.onSuccess(result.teamMemberInfoList);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // super.onFailure runs before the caller is told, and every wrapper-based
                        // callback in this class follows that order.
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Enriches each team member by looking up the account's user with the member's employee id.
     * When a user is found, employeeInfo is replaced with a new EmpSimpleInfo built from that
     * user. Members with no matching user keep whatever employeeInfo they already had.
     */
    private void fillEmployeeInfo(List<TeamMemberInfo> teamMemberInfoList) {
        // A null or empty list returns at once without any lookup.
        if (teamMemberInfoList != null && !teamMemberInfoList.isEmpty()) {
            for (TeamMemberInfo teamMemberInfo : teamMemberInfoList) {
                // Each member costs one user lookup through MetaDataConfig's account.
                User user = MetaDataConfig.getOptions().getAccount().getUser(teamMemberInfo.getEmployeeId());
                if (user != null) {
                    EmpSimpleInfo simpleInfo = new EmpSimpleInfo();
                    simpleInfo.mDepartment = user.getOrg();
                    simpleInfo.mEmployeeID = user.getId();
                    simpleInfo.mMobile = user.getMobile();
                    simpleInfo.mName = user.getName();
                    simpleInfo.mPost = user.getPosition();
                    simpleInfo.mProfileImage = user.getImageUrl();
                    // Replaces any earlier value, so a second fill overwrites the first with fresh
                    // user data.
                    teamMemberInfo.employeeInfo = simpleInfo;
                }
            }
        }
    }

    /**
     * Adds team members to a record. employeeIds and shortCrmAccountIds are raw lists passed to
     * addTeamMember unchanged, and success carries no data.
     */
    @Override
    public void customerAction(String objectdataId, List employeeIds,
                               List shortCrmAccountIds, String objectDescribeApiName, String applyInfo,
                               final CustomerActionCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        // The wrapper is given Object.class as its result class, and onSuccess ignores whatever
        // value it receives.
        MetaDataService.addTeamMember(objectdataId, employeeIds, shortCrmAccountIds, objectDescribeApiName, applyInfo,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Sends the edited teamMemberInfoList for the given describe to editTeamMember. Success
     * carries no data.
     */
    @Override
    public void customerActionForMembers(String objectDescribeApiName, String applyInfo,
                                         List<TeamMemberInfo> teamMemberInfoList, final CustomerActionCallback callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.editTeamMember(objectDescribeApiName, applyInfo, teamMemberInfoList,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Fetches a payment URL for one record through the wrapper callback.
     */
    @Override
    public void getPaymentUrl(String objectDescribeApiName, String objectDataId,
                              final GetPaymentUrlCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.getPaymentUrl(objectDescribeApiName, objectDataId, new WebApiExecutionCallbackWrapper<GetPaymentUrlResult>(GetPaymentUrlResult.class) {

            @Override
            public void onSuccess(GetPaymentUrlResult result) {
                // A null result and an empty or null url both report "url is null", so onSuccess
                // receives only a non-empty string.
                if (result == null || TextUtils.isEmpty(result.url)) {
                    callback.onFailure("url is null");
                } else {
                    callback.onSuccess(result.url);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * Submits signData to MetaDataService.signIn. Success carries no data.
     */
    @Override
    public void signIn(SignData signData, final SignInCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.signIn(signData, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * Mirrors signIn but calls MetaDataService.signOut with the same signData shape.
     */
    @Override
    public void signOut(SignData signData, final SignOutCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.signOut(signData, new WebApiExecutionCallbackWrapper<Object>(Object.class) {

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * Sends the describe api name and deletedVersionId to recoverSnap. Any successful reply
     * triggers onSuccess, whatever its content.
     */
    @Override
    public void recoverSnapShot(String objectDescribeApiName, String deletedVersionId,
                                final RecoverSnapShotCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.recoverSnap(objectDescribeApiName, deletedVersionId,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {

                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Evaluates expressionList against data for objectDescribeId in one request. The caller
     * receives the map from getResultMap.
     */
    @Override
    public void calculateExpression(List<String> expressionList, String objectDescribeId, Map<String, Object> data,
                                    final CalculateExpressionCallBack callBack) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callBack.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.batchExpressionCalculate(expressionList, objectDescribeId, data, new WebApiExecutionCallback<ExpressionCalculateResult>(){
            @Override
            public void completed(Date expireTime, ExpressionCalculateResult result) {
                handleResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<ExpressionCalculateResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ExpressionCalculateResult>>() {
                };
            }

            @Override
            public Class<ExpressionCalculateResult> getTypeReferenceFHE() {
                return ExpressionCalculateResult.class;
            }

            // This override passes the message straight to the caller and does not call
            // super.failed.
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callBack.onFailure(errorMessage);
            }

            public void handleResult(Date date, ExpressionCalculateResult result) {
                if (result == null) {
                    // A null result is routed through the failed override with http code 0, so the
                    // caller sees "result is null".
                    failed(WebApiFailureType.Failure, 0, "result is null");
                } else {
                    callBack.onSuccess(result.getResultMap());
                }
            }
        });

    }

    /**
     * Evaluates a batch of parameter sets in one request and converts each entry of the reply into
     * ObjectData values before handing the whole map to the caller.
     */
    @Override
    public void batchCalculate(List<BatchCalculateParam> params, final BatchExpCalCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.batchDataExpressionCalculate(params, new WebApiExecutionCallback<BatchExpCalResult>(){
            @Override
            public void completed(Date expireTime, BatchExpCalResult result) {
                handleResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<BatchExpCalResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<BatchExpCalResult>>() {
                };
            }

            @Override
            public Class<BatchExpCalResult> getTypeReferenceFHE() {
                return BatchExpCalResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onFailure(errorMessage);
            }

            public void handleResult(Date date, BatchExpCalResult result) {
                if (result == null) {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                } else {
                    // The map keeps each key from getResultMapMap and stores the value after
                    // toMetaDataMap converts it. For example, a reply with entries k1 and k2
                    // yields a resultMap with the same two keys, each holding its converted map.
                    Map resultMap = new HashMap<>();
                    boolean isValid = true;
                    // The whole loop sits inside one try. If any entry fails, including a value
                    // that is not a Map and so breaks the cast, isValid becomes false and every
                    // entry already converted is discarded.
                    try {
                        for (Map.Entry entry : result.getResultMapMap().entrySet()) {
                            resultMap.put(entry.getKey(),
                                    MetaDataParser.toMetaDataMap((Map) entry.getValue(), ObjectData.class));
                        }
                    } catch (Exception e) {
                        isValid = false;
                    }

                    if(isValid){
                        callback.onSuccess(resultMap);
                    }else{
                        // A conversion error reuses the failed override, so the caller gets the
                        // conversion message through onFailure.
                        failed(WebApiFailureType.Failure, 0, "数据转换出错");
                    }
                }
            }
        });
    }

    /**
     * Locks one record. version and deviceId are passed to lockObjectData unchanged, and success
     * carries no data.
     */
    @Override
    public void lock(String describeApiName, String objectDataId, int version, String deviceId,
                     final LockCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        // lockObjectData takes a list of ids, so the single id is wrapped in an immutable
        // one-element list; a null id becomes a list that holds null.
        List<String> objectIds = Collections.singletonList(objectDataId);
        MetaDataService.lockObjectData(describeApiName, objectIds, version, deviceId,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Builds the same request shape as lock but sends it to unlockObjectData.
     */
    @Override
    public void unlock(String describeApiName, String objectDataId, int version, String deviceId,
                       final UnLockCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        // The single id is again wrapped in an immutable one-element list to match the list
        // parameter.
        List<String> objectIds = Collections.singletonList(objectDataId);
        MetaDataService.unlockObjectData(describeApiName, objectIds, version, deviceId,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        callback.onFailure(errMsg);
                    }
                });
    }

    /**
     * Has three outcomes: onSuccess when the server allows the add, onFailure with the server's
     * helpText when it refuses, and onError when the network is offline or the request fails.
     * onFailure therefore means a refusal, not a transport error.
     */
    @Override
    public void canAddLookUpData(String objDescribeApiName, String objectId, String refObjApiName,
                                 String dataId, final CanAddLookUpDataCallBack callBack) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callBack.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }

        MetaDataService.canAddLookUpData(objDescribeApiName, objectId, refObjApiName, dataId,
                new WebApiExecutionCallbackWrapper<CanAddLookUpDataResult>(CanAddLookUpDataResult.class) {
                    @Override
                    public void onSuccess(CanAddLookUpDataResult result) {
                        // canAdd decides the branch, and helpText is passed on as is.
                        if (result.canAdd) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFailure(result.helpText);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        // A failed request goes to onError rather than onFailure, which keeps it
                        // apart from a refusal by the server.
                        callBack.onError(errMsg);
                    }
                });
    }

}
