// Stand-in for the host app's own uploader that its file server creates for callers (JS-API pages):
// keeps the tasks and sends each file through the file server's temp-file upload, passing its progress
// on and reporting the states 0 added, 1 uploading, 2 failed, 4 done, 5 cancelled. The temp path the
// file server gives goes to the business callback, which sets the task's result; with none the task
// is done at once.
package com.mibetra.fs.pluginapi.fileserver;

import android.content.Context;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostFileUploader implements IFileUploader {
    private final IFileServer server;
    private final Map<Integer, FileUploadTaskInfo> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<FileUploadProgressCallback> progressCallbacks = new ArrayList<>();
    private final List<FileUploadStateCallback> stateCallbacks = new ArrayList<>();
    private IFileUploaderBusinessCallback businessCallback;
    private String loaderId;
    private int lastId;

    public HostFileUploader(IFileServer server) {
        this.server = server;
    }

    @Override
    public void setLoaderId(String id) {
        loaderId = id;
    }

    @Override
    public String getLoaderId() {
        return loaderId;
    }

    @Override
    public int addTask(Context context, String name, String path) {
        return addTask(context, name, path, null);
    }

    @Override
    public int addTask(Context context, String name, String path, FileUploadAbstractVo vo) {
        FileUploadTaskInfo task = new FileUploadTaskInfo();
        task.id = ++lastId;
        task.name = name;
        task.path = path;
        task.vo = vo;
        tasks.put(task.id, task);
        setState(task, 0);
        retryTask(context, task.id);
        return task.id;
    }

    @Override
    public void cancelTask(int taskId) {
        FileUploadTaskInfo task = tasks.remove(taskId);
        if (task != null) {
            setState(task, 5);
        }
    }

    @Override
    public void retryTask(Context context, int taskId) {
        FileUploadTaskInfo task = tasks.get(taskId);
        if (task != null) {
            setState(task, 1);
            server.uploadTempFileASync(context, taskId, task.path, this);
        }
    }

    @Override
    public void setTaskResult(int taskId, boolean success) {
        FileUploadTaskInfo task = tasks.get(taskId);
        if (task != null) {
            setState(task, success ? 4 : 2);
        }
    }

    @Override
    public void onTempFileUploadSuccess(int taskId, Object result) {
        FileUploadTaskInfo task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        if (businessCallback != null) {
            businessCallback.onTempFileUploader(task, String.valueOf(result), 0);
        } else {
            setState(task, 4);
        }
    }

    @Override
    public void onTempFileUploadFailed(int taskId, Object error) {
        setTaskResult(taskId, false);
    }

    @Override
    public void onTempFileUploadProgress(int taskId, int uploadedBytes, int totalBytes) {
        if (totalBytes > 0) {
            for (FileUploadProgressCallback callback : new ArrayList<>(progressCallbacks)) {
                callback.onProgressChanged(taskId, uploadedBytes, totalBytes);
            }
        }
    }

    private void setState(FileUploadTaskInfo task, int state) {
        task.state = state;
        for (FileUploadStateCallback callback : new ArrayList<>(stateCallbacks)) {
            callback.onStateChanged(task, state);
        }
    }

    @Override
    public FileUploadTaskInfo getUploadTaskById(int taskId) {
        return tasks.get(taskId);
    }

    @Override
    public List<FileUploadTaskInfo> getUploadTaskList() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    @Override
    public void setBusinessCallback(IFileUploaderBusinessCallback callback) {
        businessCallback = callback;
    }

    @Override
    public IFileUploaderBusinessCallback getBusinessCallback() {
        return businessCallback;
    }

    @Override
    public void addProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.add(callback);
    }

    @Override
    public void removeProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.remove(callback);
    }

    @Override
    public void addStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.add(callback);
    }

    @Override
    public void removeStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    @Override
    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList() {
        return progressCallbacks;
    }

    @Override
    public List<FileUploadStateCallback> getFileSaveStateCallbackList() {
        return stateCallbacks;
    }
}
