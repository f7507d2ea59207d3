/*
 * Singleton facade over the workflow data sources. Each request method passes its arguments and
 * callback unchanged to the remote source, so results reach the caller only through that callback.
 * Both sources are fixed when the single instance is first built.
 */
package com.mibetra.fs.bpm.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mibetra.fs.bpm.beans.CircleType;
import com.mibetra.fs.bpm.beans.InstanceState;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.List;
import java.util.Map;

public class BpmDataRepository implements BpmDataSource {

    /**
     * Created lazily by getInstance and never reset, so the first pair of sources passed in stays
     * in use for the life of the process.
     */
    private static BpmDataRepository instance = null;

    private final BpmRemoteDataSource remoteDataSource;

    private final BpmLocalDataSource localDataSource;

    /**
     * Prevent direct instantiation
     */
    private BpmDataRepository(@NonNull BpmRemoteDataSource remoteDataSource,
            BpmLocalDataSource localDataSource) {
        this.remoteDataSource = MetaDataUtils.requireNonNullWithMessage(remoteDataSource, "RemoteDataSource can not be null");
        this.localDataSource = MetaDataUtils.requireNonNullWithMessage(localDataSource, "LocalDataSource can not be null");
    }

    public static BpmDataRepository getInstance(BpmRemoteDataSource remoteDataSource,
            BpmLocalDataSource localDataSource) {
        // The arguments matter only on the first call. Later calls return the existing instance
        // and ignore whatever sources they are given.
        if (instance == null) {
            instance = new BpmDataRepository(remoteDataSource, localDataSource);
        }
        return instance;
    }

    public static BpmDataRepository getInstance() {
        // Fetches each source's default singleton. Once the repository already exists, these are
        // looked up but have no effect.
        return getInstance(BpmRemoteDataSource.getInstance(), BpmLocalDataSource.getInstance());
    }

    public void getAvailableWorkflowByObj(String objApiName, String dataId,
            final GetAvailableWorkflowByObjCallBack callBack) {
        remoteDataSource.getAvailableWorkflowByObject(objApiName, dataId, callBack);
    }

    public void getAllDefinitions(GetAllDefinitionCallBack callBack) {
        remoteDataSource.getAllDefinitions(callBack);
    }

    /**
     * Pages with offset and limit. The callback receives the page plus a total count, so callers
     * can tell how many instances lie beyond the current window.
     */
    public void getInstanceList(Integer offset, Integer limit, String countArg, Boolean isDesc,
            String orderBy, InstanceState state, GetInstanceListCallBack callBack) {
        remoteDataSource.getInstanceList(offset, limit, countArg, isDesc, orderBy, state, callBack);
    }

    public void cancelInstance(String instanceId, CancelInstanceCallBack callBack) {
        remoteDataSource.cancelInstance(instanceId, callBack);
    }

    /**
     * extData may be null and is forwarded as-is, so the remote source decides how a missing map
     * is handled.
     */
    public void startInstance(String ts, String objApiName, String dataId, @Nullable Map<String, String> extData,
            StartInstanceCallBack callBack) {
        remoteDataSource.startInstance(ts, objApiName, dataId, extData, callBack);
    }

    /**
     * Takes the same paging and ordering arguments as getInstanceList, further narrowed by circle
     * type, instance state and instance ID.
     */
    public void getInstanceListByCircle(Integer offset, Integer limit, String countArg, Boolean isDesc,
            String orderBy, CircleType circleType, InstanceState instState, String instId,
            GetInstanceListCallBack callBack) {
        remoteDataSource.getInstanceListByCircle(offset, limit, countArg, isDesc, orderBy, circleType, instState, instId, callBack);
    }

    public void getLog(String instId, GetLogCallBack callBack) {
        remoteDataSource.getLog(instId, callBack);
    }

    /**
     * Sends the edited field values together with the task result and opinion in a single remote
     * call. By contrast, updateData changes data without completing a task.
     */
    public void updateAndComplete(String ts, String taskId, String result, String opinion, Map<String, Object> data,
            UpdateAndCompleteCallBack callBack) {
        remoteDataSource.updateAndComplete(ts, taskId, result, opinion, data, callBack);
    }

    public void updateData(String ts, String dataId, Map<String, Object> data, UpdateDataCallBack callBack) {
        remoteDataSource.updateData(ts, dataId, data, callBack);
    }

    /**
     * Paged like getInstanceList. withDetails is passed straight through and controls nothing
     * locally.
     */
    public void getTodoTasks(Integer offset, Integer limit, Boolean withDetails, String countArg,
            GetTodoTasksCallBack callBack) {
        remoteDataSource.getTodoTasks(offset, limit, withDetails, countArg, callBack);
    }

    public void getTodoTasksByObject(String objectApiName, String dataId,
            GetTodoTasksByObjectCallBack callBack) {
        remoteDataSource.getTodoTasksByObject(objectApiName, dataId, callBack);
    }

    public void changeTaskHandler(String taskId, List<String> users, ChangeTaskHandlerCallBack callBack) {
        remoteDataSource.changeTaskHandler(taskId, users, callBack);
    }

    public void getObjectDataOwner(String objApiName, String objDataId,
            GetObjectDataOwnerCallBack callBack) {
        remoteDataSource.getObjectDataOwner(objApiName, objDataId, callBack);
    }
}
