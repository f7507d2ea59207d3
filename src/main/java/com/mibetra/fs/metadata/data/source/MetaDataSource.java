/*
 * Defines the contract for loading and changing metadata objects. MetaDataRepository and its
 * remote and local sources all implement it. Every operation returns void and reports its outcome
 * only through a callback parameter, whose type is one of the interfaces nested here. Each
 * callback has an onSuccess method carrying the result values and an onFailure method carrying a
 * message string. One callback adds a third outcome. Callers therefore must not expect results to
 * be ready when a method returns.
 */
package com.mibetra.fs.metadata.data.source;

import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RecordLog;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;
import java.util.Map;

/**
 *
 * 数据访问入口【数据提供者】（{@link MetaDataRepository}包装的对象，去掉网络和本地操作的区别）
 *
 */

public interface MetaDataSource {

    interface GetMetaDataCallback {

        void onSuccess(Layout layout, ObjectData objectData, ObjectDescribe objectDescribe);

        void onFailure(String message);

    }

    interface GetMetaDataListCallback {

        void onSuccess(List<ObjectData> objectDataList);

        void onFailure(String message);

    }

    /**
     * MetaDataRepository passes implementations of this to both sources. It treats a null describe
     * delivered through onSuccess by the local source as a failure.
     */
    interface GetObjectDescribeCallback {

        void onSuccess(ObjectDescribe objectDescribe);

        void onFailure(String message);

    }

    interface GetObjectDescribeListCallback {

        void onSuccess(List<ObjectDescribe> objectDescribeList);

        void onFailure(String message);

    }

    interface GetFilterSceneListCallback {

        void onSuccess(List<FilterScene> filterSceneList);

        void onFailure(String message);

    }

    /**
     * The create and update callbacks have the same shape, each returning one ObjectData on
     * success.
     */
    interface CreateMetaDataCallback {

        void onSuccess(ObjectData objectData);

        void onFailure(String message);

    }

    interface UpdateMetaDataCallback {

        void onSuccess(ObjectData objectData);

        void onFailure(String message);

    }

    interface GetByApiNameCallback {

        /**
         * A single success delivers the describe, the layout, the data and a list of detail
         * describes together.
         */
        void onSuccess(ObjectDescribe describe, Layout layout, ObjectData data, List<DetailObjectDescribe> detailDescribes);

        void onFailure(String message);

    }

    interface GetObjectDetailCallBack {

        /**
         * Alongside the three values, a needRefresh flag is passed. Its meaning is decided by
         * whichever implementation calls it.
         */
        void onSuccess(ObjectDescribe describe, ObjectData data, Layout layout, boolean needRefresh);

        void onFailure(String errMsg);

    }

    interface GetRefObjectsCallBack {

        void onSuccess(List<RefTabObject> refTabObjects);

        void onFailure(String errMsg);

    }

    interface GetDataListCallBack {

        /**
         * A list result also carries the describe and layout that go with the returned objects.
         */
        void onSuccess(List<ObjectData> objectDatas, ObjectDescribe objDescribe, Layout layout);

        void onFailure(String errMsg);

    }

    interface DeleteCallBack {

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface InvalidCallBack {

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface AssociateCallBack {

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface RemoveAssociateCallBack {

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface RecoverCallBack {

        /**
         * Unlike delete and invalidate, a successful recover returns an ObjectData.
         */
        void onSuccess(ObjectData objectData);

        void onFailure(String errMsg);

    }

    interface GetRelatedListCallBack {

        /**
         * totalCount is passed separately from the list, so it need not equal objectDatas.size().
         */
        void onSuccess(List<ObjectData> objectDatas, ObjectDescribe describe, Layout layout, int totalCount);

        void onFailure(String errMsg);

    }

    interface ChangeOwnerCallBack {

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface GetRecordTypeListCallBack {

        void onSuccess(List<RecordType> recordTypes);

        void onFailure(String errMsg);

    }

    interface GetLayoutByRecordTypeCallBack {

        void onSuccess(Layout layout, ObjectDescribe describe);

        void onFailure(String errMsg);

    }

    interface GetRecordLogsCallBack {


        /**
         * Returns an offset beside the logs, an int like the offset that getRecordLogs takes.
         */
        void onSuccess(List<RecordLog> recordLogs, int offset);

        void onFailure(String errMsg);
    }

    interface GetSnapShotCallBack {

        /**
         * A snapshot comes with its data, describe and layout, plus an isAbandoned flag.
         */
        void onSuccess(ObjectData objectData, ObjectDescribe objectDescribe, Layout layout, boolean isAbandoned);

        void onFailure(String errMsg);

    }

    interface GetMemberInfosCallBack {

        void onSuccess(List<TeamMemberInfo> result);

        void onFailure(String s);
    }

    interface CustomerActionCallback {

        void onSuccess();

        void onFailure(String errMsg);
    }

    interface GetPaymentUrlCallBack{
        void onSuccess(String url);
        void onFailure(String errMsg);
    }

    interface RecoverSnapShotCallBack{

        void onSuccess();

        void onFailure(String errMsg);

    }

    interface CalculateExpressionCallBack{
        /**
         * The map's keys and values are whatever the implementation produces for the requested
         * expressions.
         */
        void onSuccess(Map<String, Object> retExpObjData);
        void onFailure(String message);
    }

    interface BatchExpCalCallBack{
        /**
         * The result is a map of maps of ObjectData.
         */
        void onSuccess(Map<String, Map<String, ObjectData>> retExpObjData);
        void onFailure(String message);
    }

    interface LockCallBack{
        void onSuccess();
        void onFailure(String message);
    }

    interface UnLockCallBack{
        void onSuccess();
        void onFailure(String message);
    }

    interface SignInCallBack {

        void onSuccess();

        void onFailure(String message);
    }

    interface SignOutCallBack {

        void onSuccess();

        void onFailure(String message);
    }


    interface GetCascadeRegionInfoCallBack {

        void onSuccess(List<EnumDetailInfo> enumDetailInfos);

        void onFailure(String message);
    }

    /**
     * This is the only callback here with a third method, onError, beside onSuccess and onFailure.
     */
    interface CanAddLookUpDataCallBack{
        void onSuccess();
        void onFailure(String message);
        void onError(String message);
    }



    /**
     * In MetaDataRepository this tries the remote source and then the local one. In
     * MetaLocalDataSource it reads a JSON file named for apiName.
     */
    void getObjectDescribe(String apiName, GetObjectDescribeCallback callback);

    /**
     * Takes no callback, so a failed save cannot be reported to the caller.
     */
    void saveObjectDescribe(ObjectDescribe describe);

    /**
     * Besides the main object, a map from string keys to lists of ObjectData is sent along with
     * it.
     */
    void createMetaData(ObjectData objectData, Map<String, List<ObjectData>> stringListMap, CreateMetaDataCallback callback);

    void updateMetaData(ObjectData objectData, Map<String, List<ObjectData>> stringListMap, UpdateMetaDataCallback callback);

    /**
     * Arguments are positional. MetaDataRepository names the fifth and sixth dataId and
     * associatedObjApiName, where this declaration calls them detailApiName and useType.
     */
    void getByApiName(String apiName, boolean needFullFields, boolean needLayout,
                      LayoutType layoutType, String detailApiName, String useType, GetByApiNameCallback callback);

    void getFilterSceneList(String entity, GetFilterSceneListCallback callback);

    void getObjectDetail(String apiName, String dataId, GetObjectDetailCallBack callBack);

    void getRefObjects(String apiName, String dataId, int type, int offset, GetRefObjectsCallBack callBack);

    void getDataList(String apiName, SearchQueryInfo searchQueryInfo, String filterSceneId, GetDataListCallBack callBack);

    void deleteData(String apiName, String dataId, DeleteCallBack callBack);

    void invalidate(String apiName, String dataId, InvalidCallBack callBack);

    void recover(String apiName, String dataId, RecoverCallBack callBack);

    void associate(String dataId, String relatedApiName, String relatedFieldName, List<String> associatedIds, String detailApiName, AssociateCallBack callBack);

    void removeAssociate(String dataId, String relatedApiName, String relatedFieldName,  List<String>removeIds,String detailApiName, RemoveAssociateCallBack callBack);

    /**
     * MetaDataRepository declares the second and third parameters as dataId and add, where this
     * declaration calls them description and needFullFields.
     */
    void getRelatedList(String apiName, String description, boolean needFullFields, String detailApiName, String refFieldName, SearchQueryInfo searchQueryInfo, String mode, ObjectData detailObjectData, GetRelatedListCallBack callBack);

    void changeOwner(String ownerId, String objectId, String apiName, String ownerDepartment,
                     String partakers, String partakerDepartments, ChangeOwnerCallBack callBack);

    void getRecordTypeList(String apiName, boolean needTree, GetRecordTypeListCallBack callBack);

    /**
     * offset is an int while size is a long.
     */
    void getRecordLogs(String apiName, String dataId, int offset, long size, GetRecordLogsCallBack callBack);

    void getSnapShot(String apiName, String dataId, GetSnapShotCallBack callBack);

    void getMemberInfos(String apiName,String id,GetMemberInfosCallBack getMemberInfosCallBack);

    /**
     * readSet and writeSet are raw List types, so any element type compiles.
     */
    void customerAction(String arg, List readSet, List writeSet, String apiName, String opeartion, CustomerActionCallback customerActionCallback);

    void customerActionForMembers(String apiName, String id, List<TeamMemberInfo> teamMemberInfos, CustomerActionCallback callback);

    void getPaymentUrl(String apiName,String id,GetPaymentUrlCallBack getPaymentUrlCallBack);

    void signIn(SignData signData, SignInCallBack callBack);

    void signOut(SignData signData, SignOutCallBack callBack);

    void recoverSnapShot(String apiName, String dataId, RecoverSnapShotCallBack callBack);

    void calculateExpression(List<String> exps, String apiName, Map<String, Object> argObjData, CalculateExpressionCallBack callBack);

    void batchCalculate(List<BatchCalculateParam> argExpObjDatas, BatchExpCalCallBack callBack);

    /**
     * A lock is addressed by data id, object api name, a numeric field type and a field name.
     * unlock takes the same four values.
     */
    void lock(String dataId, String ApiName, int fieldType, String fieldName, LockCallBack callBack);

    void unlock(String dataId, String ApiName, int fieldType, String fieldName, UnLockCallBack callBack);

    /**
     * The callback for this check has three possible outcomes.
     */
    void canAddLookUpData(String detailObjApiName, String detailObjDataID,String mainObjectApiName,String fieldApiName,CanAddLookUpDataCallBack callBack);

}
