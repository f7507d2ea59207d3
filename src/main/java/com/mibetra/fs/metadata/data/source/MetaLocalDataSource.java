/*
 * Stores object describes as JSON files on local storage, one file per api name, and serves as the
 * local half of MetaDataRepository. Only getObjectDescribe and saveObjectDescribe have bodies;
 * every other operation is empty and invokes no callback. Reading parses the file, hands the
 * describe to the callback and then records its version in SharedPreferences. A file that fails to
 * parse is deleted. All work runs synchronously on the calling thread, and callbacks are invoked
 * before the method returns.
 */
package com.mibetra.fs.metadata.data.source;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.utils.FileHelper;
import com.mibetra.fs.metadata.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 本地metaData资源库
 *
 * 获取到的数据来自指定路径下的json文件，需要注意线程阻塞
 */
class MetaLocalDataSource implements MetaDataSource {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static MetaLocalDataSource instance;

    public static MetaLocalDataSource getInstance() {
        if (instance == null) {
            instance = new MetaLocalDataSource();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MetaLocalDataSource() {
    }

    @Override
    public void getObjectDescribe(String apiName, GetObjectDescribeCallback callback) {
        // FileHelper maps apiName to the same file that saveObjectDescribe writes.
        final File describeFile = FileHelper.getDescribeFile(apiName);
        if (!describeFile.exists()) {
            // A missing file fails with a fixed message. MetaDataRepository replaces it with the
            // remote error when falling back.
            callback.onFailure("File is not exist");
        } else {
            try {
                ObjectDescribe objectDescribe = JsonHelper.fromJsonFile(describeFile, ObjectDescribe.class);
                // The callback runs before the version is recorded, so if it throws,
                // SharedPreferences is not updated.
                callback.onSuccess(objectDescribe);
                // The version is stored under the describe's own api name, not under the apiName
                // argument used to find the file.
                SharedPreferencesUtils.setObjectDescribeVersion(objectDescribe.getApiName(), objectDescribe.getVersion());
            } catch (IOException e) {
                // A read failure deletes the file, so the next call reports "File is not exist"
                // instead of failing to parse again. The callback receives the exception text.
                e.printStackTrace();
                //删除描述文件
                describeFile.delete();
                callback.onFailure(e.toString());
            }
        }
    }

    @Override
    public void saveObjectDescribe(ObjectDescribe describe) {
        // A null describe is ignored without any error.
        if (describe != null) {
            try {
                // Overwrites the file that getObjectDescribe reads for this api name. The stored
                // version in SharedPreferences changes only on a later read.
                JsonHelper.toJsonFile(FileHelper.getDescribeFile(describe.getApiName()), describe);
            } catch (IOException e) {
                // Write errors are only printed, since this method has no callback through which
                // to report them.
                e.printStackTrace();
            }
        }

    }

    /**
     * This and every method below has an empty body, so the callback passed in is never called and
     * the caller gets no result from this source.
     */
    @Override
    public void createMetaData(ObjectData objectData, Map<String, List<ObjectData>> stringListMap, CreateMetaDataCallback callback) {

    }

    @Override
    public void updateMetaData(ObjectData objectData, Map<String, List<ObjectData>> stringListMap, UpdateMetaDataCallback callback) {

    }

    @Override
    public void getByApiName(String apiName, boolean needFullFields, boolean needLayout, LayoutType layoutType, String detailApiName, String useType, GetByApiNameCallback callback) {

    }

    @Override
    public void getFilterSceneList(String entity, GetFilterSceneListCallback callback) {

    }

    @Override
    public void getObjectDetail(String apiName, String dataId, GetObjectDetailCallBack callBack) {

    }

    @Override
    public void getRefObjects(String apiName, String dataId, int type, int offset, GetRefObjectsCallBack callBack) {

    }

    @Override
    public void getDataList(String apiName, SearchQueryInfo searchQueryInfo, String filterSceneId, GetDataListCallBack callBack) {

    }

    @Override
    public void deleteData(String apiName, String dataId, DeleteCallBack callBack) {

    }

    @Override
    public void invalidate(String apiName, String dataId, InvalidCallBack callBack) {

    }

    @Override
    public void associate(String dataId, String relatedApiName, String relatedFieldName, List<String> associatedIds, String detailApiName, AssociateCallBack callBack) {

    }

    @Override
    public void removeAssociate(String dataId, String relatedApiName, String relatedFieldName, List<String> removeIds, String detailApiName, RemoveAssociateCallBack callBack) {

    }

    @Override
    public void recover(String apiName, String dataId, RecoverCallBack callBack) {

    }

    /**
     * Empty like the rest, so GetRelatedListCallBack receives neither success nor failure.
     */
    @Override
    public void getRelatedList(String apiName, String description, boolean needFullFields, String detailApiName, String refFieldName, SearchQueryInfo searchQueryInfo, String mode, ObjectData detailObjectData, GetRelatedListCallBack callBack) {

    }

    @Override
    public void changeOwner(String ownerId, String objectId, String apiName, String ownerDepartment, String partakers, String partakerDepartments, ChangeOwnerCallBack callBack) {

    }

    @Override
    public void getRecordTypeList(String apiName, boolean needTree, GetRecordTypeListCallBack callBack) {

    }

    @Override
    public void getRecordLogs(String apiName, String dataId, int offset, long size, GetRecordLogsCallBack callBack) {

    }

    @Override
    public void getSnapShot(String apiName, String dataId, GetSnapShotCallBack callBack) {

    }

    @Override
    public void getMemberInfos(String detailObjApiName, String detailObjDataId, GetMemberInfosCallBack getMemberInfosCallBack) {

    }

    @Override
    public void customerAction(String arg, List readSet, List writeSet, String apiName, String opeartion, CustomerActionCallback customerActionCallback) {

    }

    @Override
    public void customerActionForMembers(String apiName, String id, List<TeamMemberInfo> teamMemberInfos, CustomerActionCallback callback) {

    }

    @Override
    public void getPaymentUrl(String detailObjApiName, String id, GetPaymentUrlCallBack getPaymentUrlCallBack) {

    }

    @Override
    public void signIn(SignData signData, SignInCallBack callBack) {

    }

    @Override
    public void signOut(SignData signData, SignOutCallBack callBack) {

    }

    @Override
    public void recoverSnapShot(String apiName, String dataId, RecoverSnapShotCallBack callBack) {

    }

    @Override
    public void calculateExpression(List<String> exps, String apiName, Map<String, Object> argObjData, CalculateExpressionCallBack getPaymentUrlCallBack) {

    }

    @Override
    public void batchCalculate(List<BatchCalculateParam> argExpObjDatas, BatchExpCalCallBack callBack) {

    }

    @Override
    public void lock(String dataId, String ApiName, int fieldType, String fieldName, LockCallBack callBack) {

    }

    @Override
    public void unlock(String dataId, String ApiName, int fieldType, String fieldName, UnLockCallBack callBack) {

    }

    /**
     * Empty body, so none of the three CanAddLookUpDataCallBack methods is invoked.
     */
    @Override
    public void canAddLookUpData(String detailObjApiName, String detailObjDataID, String mainObjectApiName, String fieldApiName, CanAddLookUpDataCallBack callBack) {

    }
}
