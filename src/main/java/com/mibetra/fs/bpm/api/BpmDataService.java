/*
 * Static client for the workflow backend: each request method packs its arguments into a
 * WebApiParameterList under keys M1, M2 and so on, in argument order, and passes that list with a
 * controller path from getApiPath and an action name to WebApiUtils.postFHEAsync. Every request
 * method returns void, so whatever the server answers can reach the caller only through the
 * WebApiExecutionCallback, whose type parameter names the bean meant to hold the reply. No state
 * is kept between calls, and no method here requires another to have run first. The controllers
 * used are MDefinition, MInstance, MTask, Metadata and MMetadata.
 */
package com.mibetra.fs.bpm.api;

import android.support.annotation.Nullable;

import com.mibetra.fs.bpm.beans.CircleType;
import com.mibetra.fs.bpm.beans.GetAllDefinitionListResult;
import com.mibetra.fs.bpm.beans.GetAvailableWorkflowOfObjectResult;
import com.mibetra.fs.bpm.beans.GetDataOwnerResult;
import com.mibetra.fs.bpm.beans.GetHandleTaskListResult;
import com.mibetra.fs.bpm.beans.GetInstanceListByObjectResult;
import com.mibetra.fs.bpm.beans.GetLogResult;
import com.mibetra.fs.bpm.beans.GetUncompletedTasksByObjectResult;
import com.mibetra.fs.bpm.beans.InstanceState;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.List;
import java.util.Map;

public class BpmDataService {
    /**
     * Throwing rather than only being private means even a reflective call to the constructor
     * fails, so no instance can exist.
     */
    private BpmDataService() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Builds a controller path by inserting the name into a fixed base; for example
     * getApiPath("MTask") returns "FHE/EM1ABPM/MTask". String.format prints a null argument as
     * "null", so a null controller ends up as that text in the path.
     */
    public static String getApiPath(String controller) {
        return String.format("FHE/EM1ABPM/%s", controller);
    }

    /**
     * Sends the object's api name as M1 and its id as M2; the reply is typed as
     * GetAvailableWorkflowOfObjectResult, a list of MAvailableWorkflow.
     */
    public static void getAvailableWorkflowOfObject(String objectApiName, String objectId,
                                                    WebApiExecutionCallback<GetAvailableWorkflowOfObjectResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1", objectApiName)
                .with("M2", objectId);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MDefinition"), "GetAvailableWorkflowOfObject",
                parameterList, callback);

    }

    /**
     * 获取所有流程列表
     *
     * @param callback
     */
    public static void getAllDefinitionList(WebApiExecutionCallback<GetAllDefinitionListResult> callback) {
        // No arguments are sent for this action, so null stands where the other methods pass a
        // parameter list.
        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MDefinition"), "MGetAllDefinitionList", null, callback);
    }

    /**
     * 取消流程实例
     *
     * @param instanceId
     * @param callback
     */
    public static void cancelInstance(String instanceId, WebApiExecutionCallback<Object> callback) {
        // Only one key is needed, so the list is built with createWith instead of create()
        // followed by with().
        WebApiParameterList parameterList = WebApiParameterList.createWith("M1", instanceId);
        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MInstance"), "CancelInstance", parameterList, callback);
    }

    /**
     * 发起流程
     *
     * @param definitionId
     * @param objectApiName
     * @param objectId
     * @param callback
     */
    public static void startInstance(String definitionId, String objectApiName, String objectId,
                                     @Nullable Map<String, String> data, WebApiExecutionCallback<String> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // data is marked @Nullable and is added as M4 without a check, so a null map goes to the
        // parameter list as it is.
        parameterList.with("M1", definitionId)
                .with("M2", objectApiName)
                .with("M3", objectId)
                .with("M4", data);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MInstance"), "StartInstance", parameterList, callback);
    }

    /**
     * 获取数据对应的流程实例列表
     *
     * @param pageNumber
     * @param pageSize
     * @param objectApiName
     * @param isDesc
     * @param objectId
     * @param instanceState
     * @param callback
     */
    public static void getInstanceListByObject(Integer pageNumber, Integer pageSize, String objectApiName, Boolean isDesc,
                                               String objectId, InstanceState instanceState,
                                               WebApiExecutionCallback<GetInstanceListByObjectResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();

        // objectApiName (M3) and objectId (M5) are both Strings, so a call site that swaps them
        // still compiles and sends each value under the other's key.
        parameterList.with("M1", pageNumber)
                .with("M2", pageSize)
                .with("M3", objectApiName)
                .with("M4", isDesc)
                .with("M5", objectId)
                .with("M6", instanceState);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MInstance"), "GetInstanceListByObject", parameterList, callback);
    }

    /**
     * 获取发起/待处理/相关实例列表
     *
     * @param pageNumber
     * @param pageSize
     * @param tabFlag
     * @param order
     * @param objectApiName
     * @param circleType
     * @param instanceState
     * @param keyword
     * @param callback
     */
    public static void getInstanceList(Integer pageNumber, Integer pageSize, String tabFlag, Boolean order,
                                       String objectApiName, CircleType circleType, InstanceState instanceState,
                                       String keyword, WebApiExecutionCallback<GetInstanceListByObjectResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // Eight values go out as M1 to M8 in argument order, and the two enums are added as enum
        // values. The reply type is shared with getInstanceListByObject, so both instance list
        // calls yield the same total-plus-list shape.
        parameterList.with("M1", pageNumber)
                .with("M2", pageSize)
                .with("M3", tabFlag)
                .with("M4", order)
                .with("M5", objectApiName)
                .with("M6", circleType)
                .with("M7", instanceState)
                .with("M8", keyword);
        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MInstance"), "GetInstanceList", parameterList, callback);
    }

    /**
     * 获取日志
     *
     * @param instanceId
     * @param callback
     */
    public static void getLog(String instanceId, WebApiExecutionCallback<GetLogResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // Only the instance id is sent; GetLogResult holds the reply as a list of MTaskLog
        // entries.
        parameterList.with("M1", instanceId);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MInstance"), "GetLog", parameterList, callback);
    }

    /**
     * 更新数据并完成任务
     *
     * @param taskId
     * @param instanceId
     * @param objectApiName
     * @param objectId
     * @param data
     * @param callback
     */
    public static void updateDataAndCompleteTask(String taskId, String instanceId, String objectApiName,
                                                 String objectId, Map<String, Object> data,
                                                 WebApiExecutionCallback<Map> callback) {
        // data goes out as M5. The callback is typed with the raw Map, so any reply fields must be
        // read by key and cast.
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1", taskId)
                .with("M2", instanceId)
                .with("M3", objectApiName)
                .with("M4", objectId)
                .with("M5", data);
        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MTask"), "UpdateDataAndCompleteTask", parameterList, callback);
    }

    /**
     * 更新数据
     *
     * @param apiName
     * @param objectId
     * @param updateMap
     * @param callback
     */
    public static void updateData(String apiName, String objectId, Map<String, Object> updateMap, WebApiExecutionCallback<Object> callback) {
        // Goes to the Metadata controller rather than MTask and carries no task or instance id,
        // unlike updateDataAndCompleteTask.
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1", apiName)
                .with("M2", objectId)
                .with("M3", updateMap);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("Metadata"), "UpdateData", parameterList, callback);

    }

    /**
     * 获取所有待处理任务
     *
     * @param pageNumber
     * @param pageSize
     * @param order
     * @param keyword
     * @param callback
     */
    public static void getHandleTaskList(Integer pageNumber, Integer pageSize, Boolean order, String keyword,
                                         WebApiExecutionCallback<GetHandleTaskListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // The paging values come first as M1 and M2, followed by the sort flag and the keyword; a
        // null keyword is passed on unchanged.
        parameterList.with("M1", pageNumber)
                .with("M2", pageSize)
                .with("M3", order)
                .with("M4", keyword);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MTask"), "GetHandleTaskList", parameterList, callback);
    }

    /**
     * 根据业务数据对象api name，获取任务
     *
     * @param objectApiName
     * @param objectId
     * @param callback
     */
    public static void getUncompletedTasksByObject(String objectApiName, String objectId,
                                                   WebApiExecutionCallback<GetUncompletedTasksByObjectResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // Uses the same two keys as getAvailableWorkflowOfObject but goes to the MTask controller;
        // the reply is a list of ObjectUnCompletedTask.
        parameterList.with("M1", objectApiName)
                .with("M2", objectId);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MTask"), "GetUncompletedTasksByObject", parameterList, callback);
    }

    /**
     * 更换任务处理人
     *
     * @param taskId
     * @param newEmployeeIds
     * @param callback
     */
    public static void changeTaskHandler(String taskId, List<String> newEmployeeIds,
                                         WebApiExecutionCallback<Object> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // newEmployeeIds goes out as a List under M2; no check for an empty list is made here.
        parameterList.with("M1", taskId)
                .with("M2", newEmployeeIds);

        WebApiUtils.postFHEAsync(BpmDataService.getApiPath("MTask"), "ChangeTaskHandler", parameterList, callback);
    }

    /**
     * Sends the record's api name as M1 and its id as M2; GetDataOwnerResult holds the reply as a
     * list of strings.
     */
    public static void getDataOwner(String objectApiName, String objectId,
                                    WebApiExecutionCallback<GetDataOwnerResult> callback) {
        WebApiParameterList list = WebApiParameterList.create();
        list.with("M1", objectApiName)
                .with("M2", objectId);
        WebApiUtils.postFHEAsync(getApiPath("MMetadata"), "GetDataOwner", list, callback);
    }
}
