/*
 * Sends the BPM workflow requests through BpmDataService and turns each web response into a call
 * on the caller's callback. Every public method first checks the network; when it is down, the
 * callback gets the network-unavailable message and nothing is sent. Most methods open a UE event
 * session named through BpmUeEventConfig and start its tick before the request. On failure they
 * record an error tick; on success they attach request identifiers as common data and then end the
 * tick. Each anonymous WebApiExecutionCallback states the response type twice, as a fastjson
 * TypeReference and as a Class. One lazily created instance is shared through getInstance.
 */
package com.mibetra.fs.bpm.data.source;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.bpm.BpmUeEventConfig;
import com.mibetra.fs.bpm.api.BpmDataService;
import com.mibetra.fs.bpm.beans.CircleType;
import com.mibetra.fs.bpm.beans.GetAllDefinitionListResult;
import com.mibetra.fs.bpm.beans.GetAvailableWorkflowOfObjectResult;
import com.mibetra.fs.bpm.beans.GetDataOwnerResult;
import com.mibetra.fs.bpm.beans.GetHandleTaskListResult;
import com.mibetra.fs.bpm.beans.GetInstanceListByObjectResult;
import com.mibetra.fs.bpm.beans.GetLogResult;
import com.mibetra.fs.bpm.beans.GetUncompletedTasksByObjectResult;
import com.mibetra.fs.bpm.beans.InstanceState;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Bpm Remote Datasource
 * 通过和服务端交互获取EA的BPM流程相关数据
 */
class BpmRemoteDataSource implements BpmDataSource {

    /**
     * The shared instance, created on the first getInstance call; the class holds no other state,
     * so this object is all that callers share.
     */
    private static BpmRemoteDataSource INSTANCE;

    /**
     * Private so that instances come only from getInstance.
     */
    private BpmRemoteDataSource() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static BpmRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BpmRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Fetches the workflows available for one object, named by apiName and objectID, and passes
     * result.getDataList() to callback.onSuccess; every error, a null result included, reaches
     * callback.onError.
     */
    public void getAvailableWorkflowByObject(String apiName, String objectID, final GetAvailableWorkflowByObjCallBack callback) {
        // With no network, the callback is answered synchronously, before any session is opened or
        // request sent, and the method returns.
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        // 获取配置的UE事件
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("DefinitionList"));
        // The tick starts before the request is sent, so the measured time covers the full round
        // trip; it ends only on success, and a failure records an error tick instead.
        session.startTick();
        // 给WebApi传入一个回调类
        BpmDataService.getAvailableWorkflowOfObject(apiName, objectID, new WebApiExecutionCallback<GetAvailableWorkflowOfObjectResult>() {

            // fastjson needs an anonymous TypeReference subclass to keep the generic
            // WebApiResponse type at runtime; getTypeReferenceFHE below gives the same result type
            // as a plain Class.
            public TypeReference<WebApiResponse<GetAvailableWorkflowOfObjectResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetAvailableWorkflowOfObjectResult>>() {};
            }

            @Override
            public Class<GetAvailableWorkflowOfObjectResult> getTypeReferenceFHE() {
                return GetAvailableWorkflowOfObjectResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // The caller is told first, then the error tick stores httpCode and errorMessage
                // unchanged in an ErrorType.
                callback.onError(errorMessage);
                // 发生错误时候记录的tick
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetAvailableWorkflowOfObjectResult result) {
                if (result != null) {
                    // 将网络请求到的数据回调
                    callback.onSuccess(result.getDataList());
                    // 额外的一些参数
                    session.addCommonData("apiName", apiName);
                    // Common data is attached before endTick, so it goes out with the successful
                    // tick.
                    session.addCommonData("objectID", objectID);
                    // 结束计时
                    session.endTick();
                } else {
                    // 这里是结果为空，处理为错误
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });
    }

    /**
     * Fetches the workflow definition list and hands result.getWorkflowList() to the callback. No
     * UE session is opened here, so neither success nor failure is timed or logged.
     */
    public void getAllDefinitions(final GetAllDefinitionCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        BpmDataService.getAllDefinitionList(new WebApiExecutionCallback<GetAllDefinitionListResult>() {
            public TypeReference<WebApiResponse<GetAllDefinitionListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetAllDefinitionListResult>>() {};
            }

            @Override
            public Class<GetAllDefinitionListResult> getTypeReferenceFHE() {
                return GetAllDefinitionListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void completed(Date requestTime, GetAllDefinitionListResult result) {
                if (result != null) {
                    callback.onSuccess(result.getWorkflowList());
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });
    }

    /**
     * Fetches one page of workflow instances, passing the paging, filter, sort, lookUp and
     * instanceState arguments unchanged to BpmDataService.getInstanceListByObject. Success
     * delivers the page's data list together with result.getTotal(). Errors go to onFailure, the
     * name GetInstanceListCallBack uses for its error method.
     */
    public void getInstanceList(Integer pageIndex, Integer pageSize, String filter, Boolean isAscending, String lookUp, InstanceState instanceState, final GetInstanceListCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("InstanceList"));
        session.startTick();
        BpmDataService.getInstanceListByObject(pageIndex, pageSize, filter, isAscending, lookUp, instanceState, new WebApiExecutionCallback<GetInstanceListByObjectResult>() {
            public TypeReference<WebApiResponse<GetInstanceListByObjectResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetInstanceListByObjectResult>>() {};
            }

            @Override
            public Class<GetInstanceListByObjectResult> getTypeReferenceFHE() {
                return GetInstanceListByObjectResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onFailure(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetInstanceListByObjectResult result) {
                if (result != null) {
                    // 在这里把对象模型回掉出去
                    callback.onSuccess(result.getDataList(), result.getTotal());

                    // The lookUp argument is what gets recorded under the objectID key.
                    session.addCommonData("objectID", lookUp);
                    session.endTick();
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });
    }

    /**
     * Asks the server to cancel the instance identified by instanceID.
     */
    public void cancelInstance(final String instanceID, final CancelInstanceCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("StopBPM"));
        session.startTick();
        BpmDataService.cancelInstance(instanceID, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {};
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            // The body is typed as Object and never read, so any completed response counts as
            // success, even a null one.
            @Override
            public void completed(Date requestTime, Object o) {
                callback.onSuccess();

                session.addCommonData("instanceID", instanceID);
                session.endTick();
            }
        });
    }

    public void startInstance(final String outlineCode, final String objectID, final String apiName, @Nullable Map<String, String> strings, final StartInstanceCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("StartBPM"));
        session.startTick();
        BpmDataService.startInstance(outlineCode, apiName, objectID, strings, new WebApiExecutionCallback<String>() {
            public TypeReference<WebApiResponse<String>> getTypeReference() {
                return new TypeReference<WebApiResponse<String>>() {};
            }

            @Override
            public Class<String> getTypeReferenceFHE() {
                return String.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, String s) {
                // The returned String is ignored; reaching completed is what signals success.
                callback.onSuccess();

                session.addCommonData("outlineID", outlineCode);
                session.addCommonData("apiName", apiName);
                session.addCommonData("objectID", objectID);
                session.endTick();
            }
        });


    }

    /**
     * Same paging and callback contract as getInstanceList, with circleType and keyword added to
     * the query, and sent through BpmDataService.getInstanceList. This method opens no UE session.
     */
    public void getInstanceListByCircle(final Integer pageIndex, Integer pageSize, String filter, Boolean isAscending, String lookUp,
                                        CircleType circleType, InstanceState instanceState, String keyword, final GetInstanceListCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        BpmDataService.getInstanceList(pageIndex, pageSize, filter, isAscending, lookUp, circleType, instanceState, keyword, new WebApiExecutionCallback<GetInstanceListByObjectResult>() {
            public TypeReference<WebApiResponse<GetInstanceListByObjectResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetInstanceListByObjectResult>>() {};
            }

            @Override
            public Class<GetInstanceListByObjectResult> getTypeReferenceFHE() {
                return GetInstanceListByObjectResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onFailure(errorMessage);
            }

            @Override
            public void completed(Date requestTime, GetInstanceListByObjectResult result) {
                if (result != null) {
                    callback.onSuccess(result.getDataList(), result.getTotal());
                } else {
                    // A null result is reported to the caller as onFailure("result is null"), with
                    // no tick recorded.
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });


    }

    /**
     * Fetches the log entries of one instance and passes result.getDataList() to the callback;
     * instanceID goes out as common data with a successful tick.
     */
    public void getLog(final String instanceID, final GetLogCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("Log"));
        session.startTick();

        BpmDataService.getLog(instanceID, new WebApiExecutionCallback<GetLogResult>() {
            public TypeReference<WebApiResponse<GetLogResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetLogResult>>() {};
            }

            @Override
            public Class<GetLogResult> getTypeReferenceFHE() {
                return GetLogResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetLogResult result) {
                if (result != null) {
                    callback.onSuccess(result.getDataList());
                    // 额外的数据
                    session.addCommonData("instanceID", instanceID);
                    session.endTick();
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });

    }

    /**
     * Sends objectForm, together with the task, object, API and node identifiers, to
     * BpmDataService.updateDataAndCompleteTask in a single request.
     */
    public void updateAndComplete(final String taskId, final String objectID, final String apiName,
                                  final String nodeName, Map<String, Object> objectForm, final UpdateAndCompleteCallBack callBack) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callBack.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("UpdateAndComplete"));
        session.startTick();
        BpmDataService.updateDataAndCompleteTask(taskId, objectID, apiName, nodeName, objectForm, new WebApiExecutionCallback<Map>() {
            public TypeReference<WebApiResponse<Map>> getTypeReference() {
                return new TypeReference<WebApiResponse<Map>>() {};
            }

            @Override
            public Class<Map> getTypeReferenceFHE() {
                return Map.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callBack.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            // The returned Map is not read, so any completed response is treated as success.
            @Override
            public void completed(Date requestTime, Map map) {
                callBack.onSuccess();

                session.addCommonData("taskId", taskId);
                session.addCommonData("apiName", apiName);
                session.addCommonData("objectID", nodeName);
                session.endTick();
            }
        });

    }

    /**
     * Sends objectForm for the object identified by objectID and apiName to
     * BpmDataService.updateData.
     */
    public void updateData(final String objectID, String apiName, Map<String, Object> objectForm, final UpdateDataCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("UpdateData"));
        session.startTick();
        BpmDataService.updateData(objectID, apiName, objectForm, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {};
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            // The response body is ignored, so every completed response calls onSuccess before the
            // tick ends.
            @Override
            public void completed(Date requestTime, Object o) {
                callback.onSuccess();

                session.addCommonData("apiName", objectID);
                session.addCommonData("objectID", apiName);
                session.endTick();
            }
        });

    }

    /**
     * Fetches one page of tasks from BpmDataService.getHandleTaskList and passes the data list and
     * total to onSuccess. No common data is attached before endTick.
     */
    public void getTodoTasks(Integer pageIndex, Integer pageSize, Boolean isAscending, String filter, final GetTodoTasksCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onFailure(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("UserTaskList"));
        session.startTick();
        BpmDataService.getHandleTaskList(pageIndex, pageSize, isAscending, filter, new WebApiExecutionCallback<GetHandleTaskListResult>() {
            public TypeReference<WebApiResponse<GetHandleTaskListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetHandleTaskListResult>>() {};
            }

            @Override
            public Class<GetHandleTaskListResult> getTypeReferenceFHE() {
                return GetHandleTaskListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onFailure(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetHandleTaskListResult result) {
                if (result != null) {
                    callback.onSuccess(result.getDataList(), result.getTotal());
                    session.endTick();
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });

    }

    /**
     * Fetches the uncompleted tasks of one object and passes result.getDataList() to the callback;
     * apiName and objectID are logged with a successful tick.
     */
    public void getTodoTasksByObject(String apiName, String objectID, final GetTodoTasksByObjectCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("ObjectTasksList"));
        session.startTick();

        BpmDataService.getUncompletedTasksByObject(apiName, objectID, new WebApiExecutionCallback<GetUncompletedTasksByObjectResult>() {
            public TypeReference<WebApiResponse<GetUncompletedTasksByObjectResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetUncompletedTasksByObjectResult>>() {};
            }

            @Override
            public Class<GetUncompletedTasksByObjectResult> getTypeReferenceFHE() {
                return GetUncompletedTasksByObjectResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetUncompletedTasksByObjectResult result) {
                if (result != null) {
                    callback.onSuccess(result.getDataList());
                    // 额外的数据
                    session.addCommonData("apiName", apiName);
                    session.addCommonData("objectID", objectID);
                    session.endTick();
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });

    }

    /**
     * Sends the employee id list for task taskId to BpmDataService.changeTaskHandler as given,
     * with no check here for an empty or null list; any completed response means success and logs
     * taskID.
     */
    public void changeTaskHandler(final String taskId, List<String> employeeId, final ChangeTaskHandlerCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("ChangeTaskHandler"));
        session.startTick();
        BpmDataService.changeTaskHandler(taskId, employeeId, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {};
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, Object o) {
                callback.onSuccess();

                session.addCommonData("taskID", taskId);
                session.endTick();
            }
        });
    }

    /**
     * Looks up the owner of one object and passes result.getOwner() to onSuccess. Only a null
     * result becomes an error; a null owner inside a non-null result is still delivered as
     * success.
     */
    public void getObjectDataOwner(String apiName, String objectID, final GetObjectDataOwnerCallBack callback) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callback.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        final UeEventSession session = StatEvent.ueEventSession(BpmUeEventConfig.availabilityTickName("GetOwnerID"));
        session.startTick();
        BpmDataService.getDataOwner(apiName, objectID, new WebApiExecutionCallback<GetDataOwnerResult>() {
            public TypeReference<WebApiResponse<GetDataOwnerResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetDataOwnerResult>>() {};
            }

            @Override
            public Class<GetDataOwnerResult> getTypeReferenceFHE() {
                return GetDataOwnerResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                callback.onError(errorMessage);
                session.errorTick(ErrorType.newInstance(httpCode, errorMessage));
            }

            @Override
            public void completed(Date requestTime, GetDataOwnerResult result) {
                if (result != null) {
                    callback.onSuccess(result.getOwner());
                    // 额外的数据
                    session.addCommonData("apiName", apiName);
                    session.addCommonData("objectID", objectID);
                    session.endTick();
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });
    }
}
