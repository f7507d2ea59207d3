/*
 * Queues file uploads for CRM detail attachments and runs them one at a time through the file
 * server, tracking each task's state and reporting changes to registered callbacks. addTask files
 * each task under the dataId of its CrmDetailUploadVo and enqueues it through retryTask. The head
 * of pendingTaskQueue is the task being uploaded, and processNextTask drops the head and starts
 * the next one. The file server reports back through onTempFileUploadProgress,
 * onTempFileUploadSuccess and onTempFileUploadFailed. When a temporary path comes back, the
 * business callback receives it, and the queue waits until setTaskResult is called.
 */
package com.sybefen.plugin.crm.attach.old;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.attach.beans.CrmDetailUploadVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrmDetailAttachUploader implements IFileUploader {
    private Context appContext;
    private Handler mainHandler;
    private IFileServer fileServer;
    private int taskIdCounter;
    private int totalSize;
    private String loaderId;
    /**
     * Task ids in upload order; the head is the task in progress, and it stays at the head until
     * processNextTask polls it.
     */
    private Queue<Integer> pendingTaskQueue;
    /**
     * Tasks grouped by the dataId of their upload vo, kept in insertion order; within a group each
     * task is keyed by its id.
     */
    private HashMap<String, SparseArray<FileUploadTaskInfo>> taskInfoMap;
    private List<FileUploadProgressCallback> progressCallbacks;
    private List<FileUploadStateCallback> stateCallbacks;
    private IFileUploaderBusinessCallback businessCallback;
    /**
     * Ids whose success callback was already handled, so a repeated success report for the same id
     * is ignored; setTaskResult clears the mark on failure.
     */
    private SparseArray<Boolean> completedTaskIds;

    public CrmDetailAttachUploader(IFileServer retrofitFileServer){
        taskIdCounter = 0;
        pendingTaskQueue = new LinkedBlockingQueue<>();
        taskInfoMap = new LinkedHashMap<>();
        progressCallbacks = new ArrayList<>();
        stateCallbacks = new ArrayList<>();
        completedTaskIds = new SparseArray<>();
        // Handler() binds to the looper of the thread that builds the uploader, and every callback
        // below is posted to that looper.
        mainHandler = new Handler();
        fileServer = retrofitFileServer;
    }

    /**
     * Synchronized pre-increment, so ids start at 1 and never repeat; the 0 checks in retryTask
     * and processNextTask never match an assigned id.
     */
    private synchronized int nextTaskId(){
        return ++taskIdCounter;
    }

    @Override
    public void setLoaderId(String id){
        loaderId = id;
    }

    @Override
    public String getLoaderId(){
        return loaderId;
    }

    @Override
    public int addTask(Context context, String itemId, String filePath){
        return addTask(context, itemId, filePath, new CrmDetailUploadVo(""), ServerProtobuf.EnterpriseEnv.INNER);
    }

    public int addTask(Context context, String itemId, String filePath, ServerProtobuf.EnterpriseEnv enterpriseEnv){
        return addTask(context, itemId, filePath, new CrmDetailUploadVo(""), enterpriseEnv);
    }

    public int addTask(Context context, String itemId, String filePath, FileUploadAbstractVo attachVo, long expire){
        return 0;
    }

    public int addTask(Context context, String itemId, String filePath, FileUploadAbstractVo attachVo, long expire, ServerProtobuf.EnterpriseEnv enterpriseEnv){

        return 0;
    }

    @Override
    public int addTask(Context context, String itemId, String filePath, FileUploadAbstractVo attachVo){
        return addTask(context, itemId, filePath, attachVo, ServerProtobuf.EnterpriseEnv.INNER);
    }

    /**
     * attachVo must be a CrmDetailUploadVo, because its dataId picks the group, and any other type
     * throws ClassCastException. The first caller's application context is kept and later handed
     * to the file server for every upload. The task starts with state 0 and is queued through
     * retryTask, which uploads at once only if nothing else is queued.
     */
    @Override
    public int addTask(Context context, String itemId, String filePath, FileUploadAbstractVo attachVo, ServerProtobuf.EnterpriseEnv enterpriseEnv){
        if(appContext == null){
            appContext = context.getApplicationContext();
        }
        FileUploadTaskInfo taskInfo = new FileUploadTaskInfo();
        int id = nextTaskId();
        taskInfo.id = id;
        taskInfo.name = itemId;
        taskInfo.path = filePath;
        taskInfo.state = 0;
        taskInfo.vo = attachVo;
        taskInfo.enterpriseEnv = enterpriseEnv;
        String loaderId = ((CrmDetailUploadVo) attachVo).dataId;
        // Creates the group on first use, so the put below always has a SparseArray to write into.
        if(taskInfoMap.get(loaderId) == null){
            SparseArray<FileUploadTaskInfo> taskInfoArray = new SparseArray<>();
            taskInfoMap.put(loaderId, taskInfoArray);
        }
        taskInfoMap.get(loaderId).put(taskInfo.id, taskInfo);
        retryTask(context, id);
        return id;
    }

    @Override
    public void cancelTask(int taskId){
        CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: cancelTask:" + taskId);
        final FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
        if(taskInfo != null){
            // The state-5 notification is posted before the task is dropped from its group; the
            // posted runnable still holds the taskInfo reference.
            taskInfo.state = 5;
            notifyStateChanged(taskInfo);
            removeTaskFromAll(taskId);
        }
    }

    @Override
    public void retryTask(Context context, int taskId){
        CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: retryTask,TaskId:" + taskId);
        FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
        if(taskInfo != null){
            // Only a task in state 2, the value the failure paths set, is reset to 0. A task
            // already in another state is re-queued without a state change.
            if(taskInfo.state == 2){
                taskInfo.state = 0;
                notifyStateChanged(taskInfo);
            }
            pendingTaskQueue.offer(taskInfo.id);
        }
        // A size of 1 means the queue was empty before this offer, so nothing is uploading and
        // this task starts now. If the queue is larger, the task waits until processNextTask
        // reaches it.
        if(pendingTaskQueue.size() == 1){
            int favoriteTaskId = pendingTaskQueue.element();
            if(favoriteTaskId != 0){
                uploadTempFile(favoriteTaskId);
            }
        }
    }

    /**
     * Scans every group, so the cost grows with the number of groups; it returns null for an id
     * that was never added or has already been removed.
     */
    private FileUploadTaskInfo findTaskInfo(int taskId){
        for(SparseArray<FileUploadTaskInfo> sparseArray : taskInfoMap.values()){
            if(sparseArray != null && sparseArray.size() > 0){
                FileUploadTaskInfo taskInfo = sparseArray.get(taskId, null);
                if(taskInfo != null)
                    return taskInfo;
            }
        }
        return null;
    }

    private void removeTaskFromAll(int taskId){
        for(SparseArray<FileUploadTaskInfo> sparseArray : taskInfoMap.values()){
            if(sparseArray != null)
                sparseArray.remove(taskId);
        }
    }

    /**
     * Removes the finished head first, then starts the new head if there is one; with a single
     * entry the queue just empties.
     */
    private void processNextTask(){
        if(pendingTaskQueue.size() > 0){
            pendingTaskQueue.poll();
            if(pendingTaskQueue.size() > 0){
                int favoriteTaskId = pendingTaskQueue.element();
                if(favoriteTaskId != 0){
                    uploadTempFile(favoriteTaskId);
                }
            }
        }
    }

    private void uploadTempFile(int taskId){
        FileUploadTaskInfo info = findTaskInfo(taskId);
        // A queued id with no task (for example one removed by cancelTask) is skipped so the queue
        // keeps moving.
        if(info == null){
            processNextTask();
            return;
        }
        String filePath = info.path;
        // This uploader is passed as the listener, so the file server's results come back through
        // the onTempFileUpload* methods below.
        fileServer.uploadTempFileASync(appContext, taskId, filePath, this, 0L, info.enterpriseEnv);
    }

    /**
     * Flattens every group in insertion order; within a group SparseArray yields ids in ascending
     * order.
     */
    public List<FileUploadTaskInfo> getUploadTaskList(){
        List<FileUploadTaskInfo> taskInfoList = new ArrayList<>();
        for (String key : taskInfoMap.keySet()){
            for(int i = 0; i < taskInfoMap.get(key).size(); i++){
                taskInfoList.add(taskInfoMap.get(key).valueAt(i));
            }
        }
        return taskInfoList;
    }

    /**
     * loaderId must be non-null, because equals is called on it.
     */
    public List<FileUploadTaskInfo> getUploadTaskListByLoader(String loaderId){
        List<FileUploadTaskInfo> taskInfoList = new ArrayList<>();
        for (String key : taskInfoMap.keySet()){
            if(loaderId.equals(key)){
                for(int i = 0; i < taskInfoMap.get(loaderId).size(); i++){
                    taskInfoList.add(taskInfoMap.get(loaderId).valueAt(i));
                }
            }
        }
        return taskInfoList;
    }

    @Override
    public FileUploadTaskInfo getUploadTaskById(int taskId){
        return findTaskInfo(taskId);
    }

    @Override
    public void setBusinessCallback(IFileUploaderBusinessCallback businessCallback){
        this.businessCallback = businessCallback;
    }

    @Override
    public IFileUploaderBusinessCallback getBusinessCallback(){
        return businessCallback;
    }

    @Override
    public void addProgressCallback(FileUploadProgressCallback callback){
        progressCallbacks.add(callback);
    }

    @Override
    public void removeProgressCallback(FileUploadProgressCallback callback){
        progressCallbacks.remove(callback);
    }

    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList(){
        List<FileUploadProgressCallback> callbackList = new ArrayList<>();
        for(FileUploadProgressCallback c : progressCallbacks){
            if(c != null){
                callbackList.add(c);
            }
        }
        return callbackList;
    }

    @Override
    public synchronized void addStateCallback(FileUploadStateCallback callback){
        stateCallbacks.add(callback);
    }

    @Override
    public synchronized void removeStateCallback(FileUploadStateCallback callback){
        stateCallbacks.remove(callback);
    }

    public List<FileUploadStateCallback> getFileSaveStateCallbackList(){
        List<FileUploadStateCallback> callbackList = new ArrayList<>();
        for(FileUploadStateCallback c: stateCallbacks){
            if(c != null){
                callbackList.add(c);
            }
        }
        return callbackList;
    }

    /**
     * The runnable reads taskInfo.state when it runs, not when it is posted, so a later state
     * change made before it runs is what callbacks see.
     */
    private void notifyStateChanged(final FileUploadTaskInfo taskInfo){
        if(stateCallbacks.size() == 0)
            return;
        CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: callStateCallback: id:" + taskInfo.id + " state:" + taskInfo.state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(FileUploadStateCallback c : stateCallbacks){
                    if(c != null)
                        c.onStateChanged(taskInfo, taskInfo.state);
                }
            }
        });
    }

    public void onTempFileUploadSuccess(int taskId, String tempPath){
        // The first success report for an id marks it before doing anything else, so even an id
        // with no task is handled only once.
        if(completedTaskIds.get(taskId) != null){
            //保证任务只被处理一次
            CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: onTempFileUploadSuccess, duplicate taskId, ignore");
        }
        else{
            completedTaskIds.put(taskId, true);
            final FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
            if(taskInfo == null){
                //为避免非法的taskId操作
                CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: onTempFileUploadSuccess, abnormal taskId, ignore");
                cancelTask(taskId);
                processNextTask();
            }
            else{
                // A non-null temp path leaves the task in its current state and does not advance
                // the queue. The business callback gets the path with the last recorded totalSize,
                // and the queue moves on when setTaskResult is called.
                if(tempPath != null){
                    //临时文件传递成功，等待Dataid回传的时候转为Success
                    CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: 临时路径："+tempPath);
                    if(businessCallback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                businessCallback.onTempFileUploader(taskInfo, tempPath, totalSize);
                            }
                        });
                    }
                }
                else{
                    // A success report without a path is treated like a failure: the task is set
                    // to state 2 and the next task starts.
                    taskInfo.state = 2;
                    notifyStateChanged(taskInfo);
                    processNextTask();
                }
            }
        }
    }

    public void onTempFileUploadFailed(int taskId, Object reason){
        CrmLog.e("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: upload failed,TaskId:" + taskId);
        final FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
        if(taskInfo != null){
            taskInfo.state = 2;
            notifyStateChanged(taskInfo);
        }
        // The queue advances even if the task is no longer known, so a failure never stalls later
        // uploads.
        processNextTask();
    }

    public void onTempFileUploadProgress(final int taskId, int cur, int total){
        CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: " + String.format("upload progress,TaskId:%d,cur:%d,total:%d", taskId, cur, total));
        // A 0/0 report is the start signal: it moves a task from state 0 to 1 and sends no
        // progress.
        if(cur == 0 && total == 0){
            FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
            if(taskInfo != null && taskInfo.state == 0){
                CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: start progress,taskInfo state:" + taskInfo.state);
                taskInfo.state = 1;
                notifyStateChanged(taskInfo);
            }
        }
        else{
            FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
            if(taskInfo != null){
                CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: upload progress,taskInfo state:" + taskInfo.state);
                // totalSize is one field shared by all tasks and holds the last total reported by
                // any of them.
                totalSize = total;
                // A finished transfer is reported one short of the total, for example 100 of 100
                // becomes 99, so full progress is never passed from this method.
                final int progress = cur == total ? total - 1 : cur;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(FileUploadProgressCallback c : progressCallbacks){
                            if(c != null)
                                c.onProgressChanged(taskId, progress, totalSize);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setTaskResult(int taskId, boolean isSuccess){
        CrmLog.d("CrmDetailAttachUploader :: ","CrmDetailAttachUploader :: setTaskResult,taskId:" + taskId);
        FileUploadTaskInfo taskInfo = findTaskInfo(taskId);
        if(taskInfo != null){
            // Success sets state 4 and drops the task from its group. Failure sets state 2 and
            // clears the handled mark, so after a retry the next success report is processed
            // again.
            if(isSuccess){
                taskInfo.state = 4;
                removeTaskFromAll(taskId);
            }
            else{
                taskInfo.state = 2;
                if(Boolean.TRUE.equals(completedTaskIds.get(taskId))){
                    completedTaskIds.put(taskId, null);
                }
            }
            notifyStateChanged(taskInfo);
            processNextTask();
        }
        else{
            // An unknown id still advances the queue when it is the head, for example a task
            // cancelled while it was uploading, so later tasks keep running.
            Integer headTaskId = pendingTaskQueue.peek();
            if(headTaskId != null && headTaskId == taskId){
                processNextTask();
            }
        }
    }

}
