/*
 * Implements the metadata data source with a mix of live web calls and bundled JSON asset files.
 * Describe lookup, create, update and filter-scene requests go through MetaDataService, each with
 * an anonymous callback that declares its response type, unwraps the payload and forwards it to
 * the caller's callback. Layout-by-name, object detail and related-object lookups instead parse a
 * JSON file from the app's assets and call back on the calling thread before returning. Every
 * method is void, so any result reaches the caller only through the callback passed in.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.metadata.api.MetaDataService;
import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.CheckAndFindLatestResult;
import com.mibetra.fs.metadata.beans.FindByApiNameResult;
import com.mibetra.fs.metadata.beans.FindFilterByApiNameResult;
import com.mibetra.fs.metadata.beans.FindObjDetailResult;
import com.mibetra.fs.metadata.beans.FindRefObjResult;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDataCreateResult;
import com.mibetra.fs.metadata.beans.ObjectDataUpdateResult;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.utils.SharedPreferencesUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

class MetaRemoteTestDataSource implements MetaDataSource {

    private MetaRemoteTestDataSource() {
    }

    @Override
    public void getObjectDescribe(String describeAPIName, GetObjectDescribeCallback callback) {
        // Reads the describe version cached in shared preferences for this API name. It is sent
        // together with the name to checkAndFindLatest.
        int objectVersion = SharedPreferencesUtils.getObjectDescribeVersion(describeAPIName);
        MetaDataService.checkAndFindLatest(describeAPIName, objectVersion, new WebApiExecutionCallback<CheckAndFindLatestResult>() {

            @Override
            public void completed(Date date, CheckAndFindLatestResult o) {
                handleCheckResult(date, o);
            }

            public TypeReference<WebApiResponse<CheckAndFindLatestResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<CheckAndFindLatestResult>>() {
                };
            }

            @Override
            public Class<CheckAndFindLatestResult> getTypeReferenceFHE() {
                return CheckAndFindLatestResult.class;
            }

            public void handleCheckResult(Date date, CheckAndFindLatestResult result) {
                // Success depends on the describe inside the result, not on the result itself. A
                // result that carries no describe is reported as a failure with an empty message.
                if (result.getObjectDescribe() != null) {
                    callback.onSuccess(result.getObjectDescribe());
                } else {
                    callback.onFailure("");
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int errCodeInBody) {
                // Overrides the five-argument form of failed, which also carries the HTTP code and
                // the error code from the body. Only errMessage is passed on to the caller.
                super.failed(failureType, errCode, errMessage, httpCode, errCodeInBody);
                callback.onFailure(errMessage);
            }
        });
    }

    @Override
    public void saveObjectDescribe(ObjectDescribe objectDescribe) {
    }

    @Override
    public void createMetaData(ObjectData metaData, Map<String, List<ObjectData>> detailsData, CreateMetaDataCallback callback) {
        // A null metaData sends a null map. The detail lists are converted by
        // MetaDataParser.getDataListMap before the request is made.
        MetaDataService.addObjectData(metaData == null ? null : metaData.getMap(), MetaDataParser.getDataListMap(detailsData), new WebApiExecutionCallback<ObjectDataCreateResult>() {
            @Override
            public void completed(Date date, ObjectDataCreateResult o) {
                handleCreateResult(date, o);
            }

            public TypeReference<WebApiResponse<ObjectDataCreateResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ObjectDataCreateResult>>() {
                };
            }

            @Override
            public Class<ObjectDataCreateResult> getTypeReferenceFHE() {
                return ObjectDataCreateResult.class;
            }

            public void handleCreateResult(Date date, ObjectDataCreateResult result) {
                if (result != null) {
                    // This local metaData shadows the method parameter. The caller receives a new
                    // ObjectData built from the value the server returned, not the object it sent.
                    ObjectData metaData = new ObjectData(result.getValue());
                    callback.onSuccess(metaData);
                } else {
                    callback.onFailure("");
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int errCodeInBody) {
                super.failed(failureType, errCode, errMessage, httpCode, errCodeInBody);
                callback.onFailure(errMessage);
            }
        });
    }

    @Override
    public void updateMetaData(ObjectData metaData, Map<String, List<ObjectData>> detailsData, UpdateMetaDataCallback callback) {
        // Builds the request the same way as createMetaData, but sends it through editObjectData.
        MetaDataService.editObjectData(metaData == null ? null : metaData.getMap(), MetaDataParser.getDataListMap(detailsData), new WebApiExecutionCallback<ObjectDataUpdateResult>() {
            @Override
            public void completed(Date date, ObjectDataUpdateResult o) {
                handleUpdateResult(date, o);
            }

            public TypeReference<WebApiResponse<ObjectDataUpdateResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ObjectDataUpdateResult>>() {
                };
            }

            @Override
            public Class<ObjectDataUpdateResult> getTypeReferenceFHE() {
                return ObjectDataUpdateResult.class;
            }

            public void handleUpdateResult(Date date, ObjectDataUpdateResult result) {
                // The value field of the result is wrapped in a new ObjectData for the caller.
                ObjectData metaData = new ObjectData(result.value);
                callback.onSuccess(metaData);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                callback.onFailure(errMessage);
            }
        });
    }

    @Override
    public void getByApiName(String objectId, boolean isPreSale, boolean isNeedAllLayout, LayoutType layoutType, String lookUpSearchQuery, String relatedObjectApiName, GetByApiNameCallback callback) {
        // Served from a bundled asset instead of the server
        try {
            // The reply comes from findByApiNameResult.json whatever arguments are given, and
            // onSuccess runs before this method returns.
            InputStream input = MetaDataConfig.getContext().getAssets().open("findByApiNameResult.json");
            // This TypeReference deserializes straight into FindByApiNameResult, without the
            // WebApiResponse wrapper that the web callbacks expect.
            FindByApiNameResult result = JsonHelper.fromJsonStream(input, new TypeReference<FindByApiNameResult>() {
            });
            // The describe, the layout, the data map and the detail describe list all come from
            // the one parsed result. Only the data map is wrapped in an ObjectData.
            callback.onSuccess(result.getObjectDescribe(), result.getLayout(), new ObjectData(result.getObjectDataMap()), result.getDetailObjectDescribeList());
        } catch (IOException e) {
            // On an IOException the stack trace is printed, and the method returns without calling
            // back.
            e.printStackTrace();
        }
    }

    @Override
    public void getFilterSceneList(String objectDescribeAPIName, GetFilterSceneListCallback callback) {
        MetaDataService.getTemplate(objectDescribeAPIName, new WebApiExecutionCallback<FindFilterByApiNameResult>() {


            @Override
            public void completed(Date date, FindFilterByApiNameResult o) {
                handleFilterResult(date, o);
            }

            public TypeReference<WebApiResponse<FindFilterByApiNameResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<FindFilterByApiNameResult>>() {
                };
            }

            @Override
            public Class<FindFilterByApiNameResult> getTypeReferenceFHE() {
                return FindFilterByApiNameResult.class;
            }

            public void handleFilterResult(Date date, FindFilterByApiNameResult result) {
                // Only the filter infos are taken from the result and forwarded to the caller.
                callback.onSuccess(result.getFilterInfos());
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int errCodeInBody) {
                super.failed(failureType, errCode, errMessage, httpCode, errCodeInBody);
                // The five-argument form of failed, as in getObjectDescribe. Only the message is
                // passed on.
                callback.onFailure(errMessage);
            }
        });
    }

    @Override
    public void getDataList(String detailsObjectDescribeAPIName, SearchQueryInfo searchQueryInfo, String isRetrieveFieldName, GetDataListCallBack callBack) {

    }

    @Override
    public void associate(String objectDescribeAPIName, String objectId, String referenceObjectDescribeAPIName, List<String> objectIds, String associateType, AssociateCallBack callBack) {

    }

    @Override
    public void removeAssociate(String objectDescribeAPIName, String objectId, String referenceObjectDescribeAPIName, List<String> objectIds, String associateType, RemoveAssociateCallBack callBack) {

    }

    @Override
    public void getObjectDetail(String apiName, String objectId, GetObjectDetailCallBack callBack) {
        try {
            // Reads findDetailResult.json whatever apiName and objectId are given.
            InputStream input = MetaDataConfig.getContext().getAssets().open("findDetailResult.json");
            FindObjDetailResult result = JsonHelper.fromJsonStream(input, new TypeReference<FindObjDetailResult>() {
            });
            // The data map is wrapped in an ObjectData, and the last argument to onSuccess is
            // always the constant false.
            callBack.onSuccess(result.getObjectDescribe(), new ObjectData(result.getObjectData()), result.getLayout(), false);
        } catch (IOException e) {
            // On a read failure the stack trace is only printed, and callBack is not invoked.
            e.printStackTrace();
        }
    }

    @Override
    public void getRefObjects(String name, final String id, int startIndex, int limit, GetRefObjectsCallBack callBack) {
        FindRefObjResult findRefObjResult;
        try {
            // startIndex and limit do not page this asset; the whole list of ref-tab objects in
            // findRefObject.json is passed on in one call.
            InputStream input = MetaDataConfig.getContext().getAssets().open("findRefObject.json");
            findRefObjResult = JsonHelper.fromJsonStream(input, new TypeReference<FindRefObjResult>() {
            });
            callBack.onSuccess(findRefObjResult.getRefTabObjects());
        } catch (IOException e) {
            // On an IOException the stack trace is printed, and the callback is not invoked.
            e.printStackTrace();
        }

    }

    @Override
    public void changeOwner(String ownerId, String objectId, String apiName, String ownerDepartment, String partakers, String partakerDepartments, ChangeOwnerCallBack changeOwnerCallBack) {

    }

    @Override
    public void recover(String apiName, String dataId, RecoverCallBack recoverCallBack) {

    }

    @Override
    public void invalidate(String apiName, String dataId, InvalidCallBack invalidCallBack) {

    }

    @Override
    public void deleteData(String apiName, String dataId, DeleteCallBack callBack) {

    }

    @Override
    public void getRelatedList(String apiName, String description, boolean needFullFields, String detailApiName, String refFieldName, SearchQueryInfo searchQueryInfo, String mode, ObjectData detailObjectData, GetRelatedListCallBack getRelatedListCallBack) {

    }

    @Override
    public void getRecordTypeList(String apiName, boolean needTree, GetRecordTypeListCallBack getRecordTypeListCallBack) {

    }

    @Override
    public void getRecordLogs(String apiName, String dataId, int offset, long size, GetRecordLogsCallBack getRecordLogsCallBack) {

    }

    @Override
    public void getSnapShot(String apiName, String dataId, GetSnapShotCallBack getSnapShotCallBack) {

    }

    @Override
    public void getMemberInfos(String objectApiName, String objectId, GetMemberInfosCallBack callBack) {

    }

    @Override
    public void customerAction(String method, List addIDs, List removeIds, String teamMembers, String objectId, CustomerActionCallback callback) {

    }

    @Override
    public void customerActionForMembers(String action, String teamMembers, List<TeamMemberInfo> remove, CustomerActionCallback callback) {

    }

    @Override
    public void getPaymentUrl(String dataId, String actionCode, GetPaymentUrlCallBack callBack) {

    }

    @Override
    public void signIn(SignData signData, SignInCallBack signInCallBack) {

    }

    @Override
    public void signOut(SignData signData, SignOutCallBack signOutCallBack) {

    }

    @Override
    public void recoverSnapShot(String apiName, String dataId, RecoverSnapShotCallBack recoverSnapShotCallBack) {

    }

    @Override
    public void calculateExpression(List<String> exps, String apiName, Map<String, Object> argObjData, CalculateExpressionCallBack callback) {

    }

    @Override
    public void batchCalculate(List<BatchCalculateParam> list, BatchExpCalCallBack callback) {
        
    }

    @Override
    public void lock(String dataId, String apiName, int fieldType, String fieldName, LockCallBack callBack) {

    }

    @Override
    public void unlock(String dataId, String apiName, int fieldType, String fieldName, UnLockCallBack callBack) {

    }

    @Override
    public void canAddLookUpData(String loginName,String objApiName,String objectId,String recordType,CanAddLookUpDataCallBack callBack){

    }

}
