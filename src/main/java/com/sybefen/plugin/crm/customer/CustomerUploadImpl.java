/*
 * Runs file uploads one at a time through an IFileServer and tracks each task's state. addTask
 * stores a FileUploadTaskInfo under a new id and queues it through retryTask; the head of
 * pendingTaskIds is the upload in progress, and startNextTask drops the head and starts the next
 * one. Results come back through the onTempFileUpload methods, since this object is passed to
 * uploadTempFileASync; a success carrying a temp path goes to the business callback, and the queue
 * then waits until setTaskResult settles that task. State, progress and business notifications are
 * posted to handler, so listeners run on the thread whose Looper it was built on.
 */
package com.sybefen.plugin.crm.customer;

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
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.LogDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CustomerUploadImpl implements IFileUploader {
    /**
     * Taken from the first addTask call with a non-null ctx and passed to every upload after that.
     */
    private Context context;
    private IFileServer fileServer;
    /**
     * Incremented before use, so ids start at 1.
     */
    private int taskCounter = 0;
    /**
     * FIFO of queued ids; the head is the task being uploaded and stays there until startNextTask
     * polls it, so a size of 1 right after an offer means nothing else is running.
     */
    private Queue<Integer> pendingTaskIds = new LinkedBlockingQueue<Integer>();
    /**
     * Live tasks keyed by id; an entry leaves only through cancelTask or setTaskResult(true), so a
     * failed task stays here and can be retried.
     */
    private SparseArray<FileUploadTaskInfo> tasks = new SparseArray<FileUploadTaskInfo>();
    /**
     * Package-private so CustomerUploadImpl$3 can walk the list on the handler thread.
     */
    List<FileUploadProgressCallback> progressCallbacks = new ArrayList<FileUploadProgressCallback>();
    List<FileUploadStateCallback> stateCallbacks = new ArrayList<FileUploadStateCallback>();
    IFileUploaderBusinessCallback businessCallback;
    private String loaderId;
    /**
     * A non-null entry means a success already arrived for that id, and onTempFileUploadSuccess
     * treats another one as a duplicate.
     */
    private SparseArray<Boolean> uploadedTaskFlags = new SparseArray<Boolean>();
    /**
     * Built while the object is constructed, so it posts to the Looper of the constructing thread.
     */
    private Handler handler = new Handler();

    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;

    }

    public String getLoaderId() {
        return loaderId;
    }

    public CustomerUploadImpl(IFileServer fileServer) {
        this.fileServer = fileServer;
    }

    /**
     * synchronized so concurrent callers never receive the same id.
     */
    private synchronized int nextTaskId() {
        taskCounter++;
        return taskCounter;
    }

    public int addTask(Context ctx, String name, String path) {
        return addTask(ctx, name, path, null);
    }

    /**
     * Example: the first call gets id 1, queue [1], and its upload starts; a second call while 1
     * runs gets id 2, queue [1, 2], and waits.
     */
    public int addTask(Context ctx, String name, String path, FileUploadAbstractVo vo) {
        if (context == null) {
            context = ctx;
        }
        FileUploadTaskInfo info = new FileUploadTaskInfo();
        int taskId = nextTaskId();
        info.id = taskId;
        info.name = name;
        info.path = path;
        info.state = 0;
        info.vo = vo;

        tasks.put(info.id, info);
        // A new task is in state 0, so retryTask only queues it and sends no state change.
        retryTask(ctx, taskId);
        return taskId;
    }

    public void cancelTask(int taskId) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: cancelTask:" + taskId);
        FileUploadTaskInfo info = tasks.get(taskId);
        if (info != null) {
            // The queue is not touched: a cancelled id that is still waiting is skipped by
            // startUpload when it reaches the head.
            info.state = 5;
            notifyStateChanged(info);
            tasks.remove(taskId);
        }
    }

    public void retryTask(Context ctx, int taskId) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: retryTask,TaskId:" + taskId);
        FileUploadTaskInfo info = tasks.get(taskId);
        // Only a task in state 2 is reset to 0 and announced; a task in any other state is queued
        // as it is.
        if (info.state == 2) {
            info.state = 0;
            notifyStateChanged(info);
        }

        pendingTaskIds.offer(info.id);
        // only start right away when no other task is waiting in the queue
        if (pendingTaskIds.size() == 1) {
            int firstTaskId = pendingTaskIds.element();
            if (firstTaskId != 0) {
                startUpload(firstTaskId);
            }
        }
    }

    /**
     * Called when the head task is done: polls it and starts the new head. Example: [1, 2, 3]
     * becomes [2, 3] and task 2 starts; [1] becomes empty and nothing starts.
     */
    private void startNextTask() {
        if (pendingTaskIds.size() > 0) {
            pendingTaskIds.poll();
            if (pendingTaskIds.size() > 0) {
                int firstTaskId = pendingTaskIds.element();
                if (firstTaskId != 0) {
                    startUpload(firstTaskId);
                }
            }
        }
    }

    private void startUpload(int taskId) {
        FileUploadTaskInfo task = tasks.get(taskId);
        // A missing task is at the head, so startNextTask drops it and tries the next one,
        // repeating until a live task starts or the queue is empty.
        if (task == null) {
            startNextTask();
        } else {
            String filePath = task.path;
            fileServer.uploadTempFileASync(context, taskId, filePath, this);
        }
    }

    /**
     * SparseArray keeps keys sorted, so the list is in id order; it holds the live task objects.
     */
    public List<FileUploadTaskInfo> getUploadTaskList() {
        List<FileUploadTaskInfo> taskList = new ArrayList<FileUploadTaskInfo>();
        for (int i = 0; i < tasks.size(); i++) {
            taskList.add(tasks.valueAt(i));
        }
        return taskList;
    }

    /**
     * Scans values comparing info.id; returns null when no live task has that id.
     */
    public FileUploadTaskInfo getUploadTaskById(int id) {
        for (int i = 0; i < tasks.size(); i++) {
            FileUploadTaskInfo taskInfo = tasks.valueAt(i);
            if (taskInfo != null && taskInfo.id == id)
                return taskInfo;
        }
        return null;
    }

    public void setBusinessCallback(IFileUploaderBusinessCallback callback) {
        this.businessCallback = callback;
    }

    public IFileUploaderBusinessCallback getBusinessCallback() {
        return businessCallback;
    }

    public void addProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.add(callback);
    }

    public void removeProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.remove(callback);
    }

    /**
     * Returns a new list without null entries, so changing it does not change the registered
     * callbacks.
     */
    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList() {
        List<FileUploadProgressCallback> callbackList = new ArrayList<FileUploadProgressCallback>();
        for (FileUploadProgressCallback fileSaveProgressCallback : progressCallbacks) {
            if (fileSaveProgressCallback != null) {
                callbackList.add(fileSaveProgressCallback);
            }
        }
        return callbackList;
    }

    public synchronized void addStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.add(callback);
    }

    public synchronized void removeStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    public List<FileUploadStateCallback> getFileSaveStateCallbackList() {
        List<FileUploadStateCallback> callbackList = new ArrayList<FileUploadStateCallback>();
        for (FileUploadStateCallback fileSaveStateCallback : stateCallbacks) {
            if (fileSaveStateCallback != null) {
                callbackList.add(fileSaveStateCallback);
            }
        }
        return callbackList;
    }

    private void notifyStateChanged(final FileUploadTaskInfo info) {
        // With no state listeners nothing is posted, and the change is not replayed to a listener
        // added later.
        if (stateCallbacks.size() == 0) {
            return;
        }
        FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: callStateCallback: id:" + info.id + " state:" + info.state);

        handler.post(new CustomerUploadImpl$1(this, info));
    }

    public void onTempFileUploadSuccess(int taskId, Object jsonData) {
        // A second success for the same id is dropped and its task cancelled. The flag is cleared
        // by setTaskResult(false) and by a success with no result.
        if (uploadedTaskFlags.get(taskId) != null) {
            FCLog.e(LogDefine.CRM_TAG, "CustomerUploadImpl :: onTempFileUploadSuccess, duplicate taskId, ignore");
            cancelTask(taskId);
            startNextTask();
            return;
        } else {
            uploadedTaskFlags.put(taskId, true);
        }

        // A success for an id with no task, for example a cancelled one, still moves the queue on.
        FileUploadTaskInfo info = tasks.get(taskId);
        if (info == null) {
            FCLog.e(LogDefine.CRM_TAG, "CustomerUploadImpl :: onTempFileUploadSuccess, abnormal taskId, ignore");
            cancelTask(taskId);
            startNextTask();
            return;
        }

        // jsonData must be a String here. The task keeps its state and stays at the queue head
        // until setTaskResult settles it.
        if (jsonData != null) {
            String tempPath = (String) jsonData;
            FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: 临时路径：" + tempPath);
            if (businessCallback != null) {
                handler.post(new CustomerUploadImpl$2(this, info, tempPath));
            }
            //不设置任务成功
        } else {
            // A success without data counts as a failure: state 2, duplicate flag cleared so a
            // retry is accepted, next task started.
            info.state = 2;
            uploadedTaskFlags.put(taskId, null);//允许重新上传
            notifyStateChanged(info);
            startNextTask();
        }
    }

    /**
     * Last total reported by any task, shared by all tasks and read on the handler thread by
     * CustomerUploadImpl$2 and CustomerUploadImpl$3.
     */
    int total;

    public void onTempFileUploadFailed(int taskId, Object desc) {
        FCLog.e(LogDefine.CRM_TAG, "CustomerUploadImpl :: upload failed,TaskId:" + taskId);
        FileUploadTaskInfo info = tasks.get(taskId);
        // The queue advances even when the id has no task.
        if (info != null) {
            info.state = 2;
            notifyStateChanged(info);
        }
        startNextTask();
    }

    public void onTempFileUploadProgress(final int taskId, Object desc, final int current, final int total) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: " + String.format("upload progress,TaskId:%d,cur:%d,total:%d", taskId,
                current, total));
        // A progress of (0, 0) marks the start: a task still in state 0 moves to 1 and is
        // announced, and other states are left alone.
        if (current == 0 && total == 0) {
            FileUploadTaskInfo info = tasks.get(taskId);
            if (info != null && info.state == 0) {
                FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: start progress,taskInfo state:" + info.state);
                info.state = 1;
                notifyStateChanged(info);
            }
        } else {
            FileUploadTaskInfo info = tasks.get(taskId);
            if (info != null) {
                FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: upload progress,taskInfo state:" + info.state);
                this.total = total;
                // never report a finished upload here; completion is reported through setTaskResult
                final int finalCurrent = current == total ? total - 1 : current;
                handler.post(new CustomerUploadImpl$3(this, taskId, finalCurrent));

            }
        }

    }

    /**
     * Success sets state 4 and removes the task. Failure sets state 2 and clears the duplicate
     * flag so a retried upload's success is accepted. Unknown ids are ignored, except that an id
     * still at the head of the queue advances it.
     */
    @Override
    public void setTaskResult(int id, boolean result) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerUploadImpl :: setTaskResult,taskId:" + id);
        FileUploadTaskInfo info = tasks.get(id);
        if (info != null) {
            if (result) {
                info.state = 4;
                tasks.remove(id);
            } else {
                info.state = 2;
                if (uploadedTaskFlags.get(id)) uploadedTaskFlags.put(id, null);//允许重新上传
            }
            notifyStateChanged(info);
            startNextTask();
        } else if (Integer.valueOf(id).equals(pendingTaskIds.peek())) {
            startNextTask();
        }
    }
}
