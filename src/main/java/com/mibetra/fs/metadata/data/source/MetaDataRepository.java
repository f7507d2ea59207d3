/*
 * A single shared instance sits in front of two MetaDataSource implementations, a remote one and a
 * local one, and exposes the same interface to callers. Object describes are always requested from
 * the remote source. A successful result is written to the local source before the caller hears of
 * it, and a remote failure falls back to the local copy. Every other operation is forwarded to the
 * remote source, and a few of them check their arguments first. The first call to either
 * getInstance fixes both sources for the life of the process.
 */
package com.mibetra.fs.metadata.data.source;

import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.groupfield.SignData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.List;
import java.util.Map;

/**
 *
 * 提供统一访问meta数据的的入口，该类的职责是<br/>
 * 选择网络或者本地获取数据
 */

public class MetaDataRepository implements MetaDataSource{

    /**
     * Created lazily on the first getInstance call and never replaced, so the sources passed to
     * any later call are ignored.
     */
    private static MetaDataRepository instance = null;
    /**
     * Every operation goes to this source, and the describe lookup tries it before the local one.
     */
    private final MetaDataSource remoteSource;

    /**
     * Used only for object describes: it is written after each remote success and read when the
     * remote lookup fails.
     */
    private final MetaDataSource localSource;

    /**
     * Private so that instances come only from getInstance. Each source goes through
     * requireNonNullWithMessage, and the value that call returns is what gets stored.
     */
    private MetaDataRepository(@NonNull MetaDataSource remoteSource, @NonNull MetaDataSource localSource) {
        this.remoteSource = MetaDataUtils.requireNonNullWithMessage(remoteSource,"RemoteDataSource can not be null");
        this.localSource = MetaDataUtils.requireNonNullWithMessage(localSource,"LocalDataSource can not be null");
    }

    /**
     * Builds the instance only while none exists. Later calls return the existing one whatever
     * arguments they pass.
     */
    public static MetaDataRepository getInstance(MetaDataSource remoteSource, MetaDataSource localsource) {
        if (instance == null) {
            instance = new MetaDataRepository(remoteSource,localsource);
        }
        return instance;
    }

    /**
     * Calls getInstance on both default sources before delegating, even when the repository
     * instance already exists and those sources go unused.
     */
    public static MetaDataRepository getInstance() {
        return getInstance(MetaRemoteDataSource.getInstance(),MetaLocalDataSource.getInstance());
    }

    @Override
    public void getObjectDescribe(String apiName, final GetObjectDescribeCallback callback) {
        // Both are checked up front because the anonymous callbacks below use apiName and callback
        // only later, after the remote call completes.
        MetaDataUtils.requireNonNullWithMessage((Object) apiName,(Object) "ApiName can not be null");
        MetaDataUtils.requireNonNullWithMessage(callback,"callback can not be null");
         //总是从网络中获取describe
        remoteSource.getObjectDescribe(apiName, new GetObjectDescribeCallback() {
            @Override
            public void onSuccess(ObjectDescribe objectDescribe) {
                // The describe is cached before the caller is notified, so a later remote failure
                // for the same apiName can fall back to this copy.
                localSource.saveObjectDescribe(objectDescribe);
                callback.onSuccess(objectDescribe);
            }

            @Override
            public void onFailure(final String message) {
                // The remote attempt failed, so the describe is read from the local source under
                // the same apiName.
                localSource.getObjectDescribe(apiName, new GetObjectDescribeCallback() {
                    @Override
                    public void onSuccess(ObjectDescribe objectDescribe) {
                        // A null local describe is treated as a failure, and the caller receives
                        // the remote error message instead of a null.
                        if(null == objectDescribe)
                            callback.onFailure(message);
                        else
                            callback.onSuccess(objectDescribe);
                    }

                    @Override
                    public void onFailure(String m) {
                        // The local error m is dropped. If the remote failed with "timeout" and
                        // the local file is missing, the caller sees only "timeout".
                        callback.onFailure(message);
                    }
                });
            }
        });
    }

    @Override
    public void saveObjectDescribe(ObjectDescribe describe) {
        // Only the local store is written; the remote source is not involved.
        localSource.saveObjectDescribe(describe);
    }

    @Override
    public void createMetaData(ObjectData objectData,
                               Map<String,List<ObjectData>> mapObjectData,CreateMetaDataCallback callback) {
        // Only objectData is checked. The map of related lists and the callback are passed on as
        // they are.
        MetaDataUtils.requireNonNull(objectData);
        remoteSource.createMetaData(objectData,mapObjectData,callback);
    }

    @Override
    public void updateMetaData(ObjectData objectData,
                               Map<String,List<ObjectData>> mapObjectData,
                               UpdateMetaDataCallback callback) {
        MetaDataUtils.requireNonNull(objectData);
        remoteSource.updateMetaData(objectData,mapObjectData,callback);
    }

    @Override
    public void getByApiName(String apiName, boolean needFullFields, boolean needLayout, LayoutType layoutType, String dataId, String associatedObjApiName, GetByApiNameCallback callback) {
        // Only apiName and layoutType are checked here. The booleans, dataId and
        // associatedObjApiName are forwarded without checks, in the positions the interface calls
        // detailApiName and useType.
        MetaDataUtils.requireNonNull((Object) apiName);
        MetaDataUtils.requireNonNull(layoutType);
        remoteSource.getByApiName(apiName,needFullFields,needLayout,layoutType,dataId,associatedObjApiName,callback);
    }

    @Override
    public void getFilterSceneList(String apiName, GetFilterSceneListCallback callback) {
        MetaDataUtils.requireNonNull((Object) apiName);
        remoteSource.getFilterSceneList(apiName,callback);
    }

    @Override
    public void getObjectDetail(String apiName, String dataId, GetObjectDetailCallBack callBack) {
        // This and every method below hands its arguments unchanged to the remote source, with no
        // checks and no local caching. The callback given here is the one the remote source
        // invokes.
        remoteSource.getObjectDetail(apiName,dataId,callBack);
    }

    @Override
    public void getRefObjects(String apiName, String dataId, int type, int offset, GetRefObjectsCallBack callBack) {
        remoteSource.getRefObjects(apiName,dataId,type,offset,callBack);
    }

    @Override
    public void getDataList(String apiName, SearchQueryInfo searchQueryInfo, String filterSceneId, GetDataListCallBack callBack) {
        remoteSource.getDataList(apiName,searchQueryInfo,filterSceneId,callBack);
    }

    @Override
    public void deleteData(String apiName, String dataId, DeleteCallBack callBack) {
        remoteSource.deleteData(apiName,dataId,callBack);
    }

    @Override
    public void invalidate(String apiName, String dataId, InvalidCallBack callBack) {
        remoteSource.invalidate(apiName,dataId,callBack);
    }

    @Override
    public void associate(String dataId, String relatedApiName, String relatedFieldName, List<String> associatedIds, String detailApiName, AssociateCallBack callBack) {
        remoteSource.associate(dataId, relatedApiName, relatedFieldName, associatedIds, detailApiName, callBack);
    }

    @Override
    public void removeAssociate(String dataId, String relatedApiName, String relatedFieldName, List<String>removeIds,String detailApiName, RemoveAssociateCallBack callBack) {
        remoteSource.removeAssociate(dataId, relatedApiName, relatedFieldName, removeIds,detailApiName, callBack);
    }

    @Override
    public void recover(String apiName, String dataId, RecoverCallBack callBack) {
        remoteSource.recover(apiName,dataId,callBack);
    }

    @Override
    public void getRelatedList(String apiName, String dataId, boolean add, String detailAPiName, String refFieldName, SearchQueryInfo searchQueryInfo, String openQueryModeStatus, ObjectData detailObjectData, GetRelatedListCallBack callBack) {
        // The arguments keep their order, so add fills the interface's needFullFields slot and
        // dataId fills its description slot.
        remoteSource.getRelatedList(apiName,dataId,add,detailAPiName,refFieldName,searchQueryInfo,openQueryModeStatus,detailObjectData,callBack);
    }

    @Override
    public void changeOwner(String ownerId, String objectId, String apiName, String ownerDepartment,
                            String partakers, String partakerDepartments,ChangeOwnerCallBack callBack) {
        remoteSource.changeOwner(ownerId,objectId,apiName,ownerDepartment,partakers,partakerDepartments,callBack);
    }

    @Override
    public void getRecordTypeList(String apiName, boolean needTree, GetRecordTypeListCallBack callBack) {
        remoteSource.getRecordTypeList(apiName,needTree,callBack);
    }

    @Override
    public void getRecordLogs(String apiName, String dataId, int offset, long size, GetRecordLogsCallBack callBack) {
        // offset is an int and size a long, exactly as the interface declares them.
        remoteSource.getRecordLogs(apiName, dataId, offset, size, callBack);
    }

    @Override
    public void getSnapShot(String apiName, String dataId, GetSnapShotCallBack callBack) {
        remoteSource.getSnapShot(apiName, dataId, callBack);
    }

    @Override
    public void getMemberInfos(String apiName, String dataId, GetMemberInfosCallBack getMemberInfosCallBack) {
        remoteSource.getMemberInfos(apiName, dataId, getMemberInfosCallBack);
    }

    @Override
    public void customerAction(String arg, List readSet, List writeSet, String apiName, String opeartion, CustomerActionCallback customerActionCallback) {
        remoteSource.customerAction(arg,readSet,writeSet,apiName,opeartion,customerActionCallback);
    }

    @Override
    public void customerActionForMembers(String apiName, String id,List<TeamMemberInfo> teamMemberInfos,CustomerActionCallback callback){
        remoteSource.customerActionForMembers(apiName,id,teamMemberInfos,callback);
    }

    @Override
    public void getPaymentUrl(String apiName, String dataId, GetPaymentUrlCallBack getPaymentUrlCallBack) {
        remoteSource.getPaymentUrl(apiName, dataId, getPaymentUrlCallBack);
    }

    @Override
    public void signIn(SignData signData, final SignInCallBack callBack) {
        // Sign-in and sign-out take the same SignData type but report through separate callback
        // types.
        remoteSource.signIn(signData, callBack);
    }

    @Override
    public void signOut(SignData signData, final SignOutCallBack callBack) {
        remoteSource.signOut(signData, callBack);
    }

    @Override
    public void recoverSnapShot(String apiName, String dataId, RecoverSnapShotCallBack callBack) {
        remoteSource.recoverSnapShot(apiName,dataId,callBack);
    }

    @Override
    public void calculateExpression(List<String> exps, String apiName, Map<String, Object> argObjData, CalculateExpressionCallBack getPaymentUrlCallBack) {
        // The parameter named getPaymentUrlCallBack is a CalculateExpressionCallBack and goes to
        // the remote source as the expression callback.
        remoteSource.calculateExpression(exps,apiName,argObjData, getPaymentUrlCallBack);
    }

    @Override
    public void batchCalculate(List<BatchCalculateParam> argExpObjDatas, BatchExpCalCallBack callBack) {
        remoteSource.batchCalculate(argExpObjDatas,callBack);
    }

    @Override
    public void lock(String dataId, String ApiName, int fieldType, String fieldName, LockCallBack callBack) {
        // lock and unlock take identical arguments and differ only in the method called and the
        // callback type.
        remoteSource.lock(dataId,ApiName,fieldType,fieldName,callBack);
    }

    @Override
    public void unlock(String dataId, String ApiName, int fieldType, String fieldName, UnLockCallBack callBack) {
        remoteSource.unlock(dataId,ApiName,fieldType,fieldName,callBack);
    }

    @Override
    public void canAddLookUpData(String detailObjApiName, String detailObjDataID, String mainObjectApiName, String fieldApiName, CanAddLookUpDataCallBack callBack) {
        // The callback has three methods, onSuccess, onFailure and onError, and this layer calls
        // none of them itself.
        remoteSource.canAddLookUpData(detailObjApiName, detailObjDataID,mainObjectApiName, fieldApiName, callBack);
    }
}
