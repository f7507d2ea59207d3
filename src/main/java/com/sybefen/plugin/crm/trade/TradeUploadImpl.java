/*
 * Queues file uploads and runs them one at a time through the file server, turning each successful
 * temporary-file upload into an attach request and an attach list item. addTask registers a task
 * under a fresh id and hands it to retryTask, which enqueues it; the head of pendingTaskIds is the
 * upload in progress. Each outcome (success, failure, or a cancelled or unknown id) ends in
 * advanceQueue, which drops the head and starts the next. State changes are posted to the
 * handler's thread for the state callbacks, and progress for the progress callbacks. The states
 * used are 0 waiting, 1 uploading, 2 failed, 4 done and 5 cancelled.
 */
package com.sybefen.plugin.crm.trade;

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
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.FileUploadVo;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TradeUploadImpl implements IFileUploader {

    /**
     * Captured from the first addTask call and reused for every upload that startUpload begins.
     */
    private Context context;

    /**
     * Pre-incremented by nextTaskId, so the first id handed out is 1.
     */
    private int taskIdCounter = 0;

    /**
     * FIFO of task ids; the head stays in place while its upload runs and is removed only by
     * advanceQueue.
     */
    private Queue<Integer> pendingTaskIds = new LinkedBlockingQueue<Integer>();
    /**
     * Tasks keyed by their id; entries are removed on completion or cancel, so later lookups of
     * that id return null.
     */
    private SparseArray<FileUploadTaskInfo> taskInfos = new SparseArray<FileUploadTaskInfo>();
    List<FileUploadProgressCallback> progressCallbacks = new ArrayList<FileUploadProgressCallback>();
    List<FileUploadStateCallback> stateCallbacks = new ArrayList<FileUploadStateCallback>();
    /**
     * Last total reported by the file server; the posted progress runnable reads it when it runs,
     * not when it is posted.
     */
    int progressTotal;

    private List<AttachListItem> attachItems = new ArrayList<>();
    private List<AttachListItem> pendingAttachItems = new ArrayList<>();
    /**
     * Marks ids whose temporary-file success has already been processed; a null value means
     * unmarked.
     */
    private SparseArray<Boolean> succeededTaskIds = new SparseArray<>();
    private List<UploadAttachRequest> attachRequests = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so all
     * posted callbacks run on that thread.
     */
    private Handler mainHandler = new Handler();
    public boolean uploading = false;
    private IFileServer fileServer;
    private String loaderId;
    private int uploadType;

    public TradeUploadImpl(IFileServer fileServer, int uploadType) {
        this.fileServer = fileServer;
        this.uploadType = uploadType;
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        // Each task is marked cancelled and notified before the map is cleared; the posted
        // runnable keeps a reference to the info object, so it still sees state 5. pendingTaskIds
        // is left as is, and startUpload skips ids that no longer have info.
        for (int i = 0; i < taskInfos.size(); i++) {
            FileUploadTaskInfo info = taskInfos.valueAt(i);
            // 已取消
            info.state = 5;
            notifyStateChanged(info);
        }
        taskInfos.clear();
        attachItems.clear();
        pendingAttachItems.clear();
        succeededTaskIds.clear();
        uploading = false;
    }

    /**
     * 产生一个id
     *
     * @return
     */
    private synchronized int nextTaskId() {
        // Synchronized so concurrent addTask calls never receive the same id.
        ++taskIdCounter;
        return taskIdCounter;
    }


    @Override
    public void setLoaderId(String mLoaderId) {
        loaderId = mLoaderId;
    }

    @Override
    public String getLoaderId() {
        return loaderId;
    }

    @Override
    public int addTask(Context context, String name, String path) {
        return addTask(context, name, path, null);
    }

    /**
     * 添加任务
     *
     * @param name   上传的名字
     * @param path   文件路径
     */
    @Override
    public int addTask(Context context, String name, String path, FileUploadAbstractVo vo) {
        // Only the first context is kept; later calls pass theirs to retryTask, which does not use
        // it.
        if (this.context == null) {
            this.context = context;
        }
        FileUploadTaskInfo info = new FileUploadTaskInfo();
        //id
        int taskId = nextTaskId();
        info.id = taskId;
        info.name = name;
        info.path = path;
        // 等待中
        info.state = 0;
        info.vo = vo;
        // The task must be in the map before retryTask, which looks it up by id.
        taskInfos.put(info.id, info);
        retryTask(context, taskId);
        return taskId;
    }

    /**
     * 取消task，并从任务列表中删除
     *
     * @param taskId 任务的ID
     */
    @Override
    public void cancelTask(int taskId) {
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: cancelTask:" + taskId);
        // The id stays in pendingTaskIds; if it is the running head, the later upload callback
        // finds no info, and both the failure path and the success null-info path then advance the
        // queue.
        FileUploadTaskInfo info = taskInfos.get(taskId);
        if (info != null) {
            // 已取消
            info.state = 5;
            notifyStateChanged(info);
            //删除task
            taskInfos.remove(taskId);
        }
    }

    /**
     * 重试任务
     *
     * @param context 上下文
     * @param taskId  任务ID
     */
    @Override
    public void retryTask(Context context, int taskId) {
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: retryTask,TaskId:" + taskId);
        FileUploadTaskInfo info = taskInfos.get(taskId);
        // 失败的任务重新置为等待中
        if (info.state == 2) {
            info.state = 0;
            notifyStateChanged(info);
        }
        pendingTaskIds.offer(info.id);
        // A size of 1 means the queue was empty, so nothing is uploading and this task starts now;
        // otherwise it waits. Example: add task 1, queue [1], it starts; add task 2, queue [1,2],
        // it waits until advanceQueue polls 1 and starts 2.
        if (pendingTaskIds.size() == 1) {
            int id = pendingTaskIds.element();
            if (id != 0) {
                startUpload(id);
            }
        }
    }

    /**
     * 过渡
     */
    private void advanceQueue() {
        if (pendingTaskIds.size() > 0) {
            //删除已完成
            pendingTaskIds.poll();
            // 切换到下一个
            if (pendingTaskIds.size() > 0) {
                // element only peeks, so the new head stays queued as the running upload.
                int id = pendingTaskIds.element();
                if (id != 0) {
                    startUpload(id);
                }
            }
        }
    }

    /**
     * 开始上传
     *
     * @param taskId
     */
    private void startUpload(int taskId) {
        FileUploadTaskInfo info = taskInfos.get(taskId);
        // A cancelled task has no info; advanceQueue drops it and tries the next, so a run of
        // cancelled ids is skipped in one pass.
        if (info == null) {
            advanceQueue();
        } else {
            String path = info.path;
            // This object is the callback; the result comes back through the onTempFileUpload
            // methods.
            fileServer.uploadTempFileASync(context, taskId, path, this);
        }
    }

    /**
     * 得到上传的Task列表
     *
     * @return
     */
    @Override
    public List<FileUploadTaskInfo> getUploadTaskList() {
        List<FileUploadTaskInfo> list = new ArrayList<>();
        for (int i = 0; i < taskInfos.size(); i++) {
            list.add(taskInfos.valueAt(i));
        }
        return list;
    }

    /**
     * 通过id得到上传的任务
     *
     * @param id uploadTaskId
     * @return
     */
    @Override
    public FileUploadTaskInfo getUploadTaskById(int id) {
        FileUploadTaskInfo info;
        // Linear scan matching info.id; addTask uses that same id as the key.
        for (int i = 0; i < taskInfos.size(); i++) {
            info = taskInfos.valueAt(i);
            if (info != null && info.id == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * 设置业务回调
     */
    @Override
    public void setBusinessCallback(IFileUploaderBusinessCallback callback) {

    }

    /**
     * 得到业务回调
     *
     * @return
     */
    @Override
    public IFileUploaderBusinessCallback getBusinessCallback() {
        return null;
    }

    /**
     * 添加进度回调
     *
     * @param callback
     */
    @Override
    public void addProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.add(callback);
    }

    /**
     * 删除进度回调
     *
     * @param callback
     */
    @Override
    public void removeProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.remove(callback);
    }

    /**
     * 得到进度回调
     *
     * @return
     */
    @Override
    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList() {
        // Returns a fresh list without null entries, so changing it does not affect the registered
        // callbacks.
        List<FileUploadProgressCallback> list = new ArrayList<>();
        for (FileUploadProgressCallback callback : progressCallbacks) {
            if (callback != null) {
                list.add(callback);
            }
        }
        return list;
    }

    /**
     * 添加状态回调
     *
     * @param callback
     */
    @Override
    public synchronized void addStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.add(callback);
    }

    /**
     * 删除状态回调
     *
     * @param callback
     */
    @Override
    public synchronized void removeStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    /**
     * 得到状态回调
     *
     * @return
     */
    @Override
    public List<FileUploadStateCallback> getFileSaveStateCallbackList() {
        List<FileUploadStateCallback> list = new ArrayList<>();
        for (FileUploadStateCallback callback : stateCallbacks) {
            if (callback != null) {
                list.add(callback);
            }
        }
        return list;
    }

    private void notifyStateChanged(final FileUploadTaskInfo info) {
        // With no state callbacks registered, nothing is posted.
        if (stateCallbacks.size() == 0) {
            return;
        }
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: callStateCallback: id:" + info.id + " state:" + info.state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The state is read when the runnable runs, so if it changes again before then,
                // callbacks see the newer value.
                for (FileUploadStateCallback callback : stateCallbacks) {
                    if (callback != null) {
                        callback.onStateChanged(info,info.state);
                    }
                }
            }
        });
    }

    /**
     * 上传临时文件成功
     *
     * @param uploadTaskId taskId
     * @param result       返回值，可以为null
     */
    @Override
    public void onTempFileUploadSuccess(int uploadTaskId, Object result) {
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: onTempFileUploadSuccess, taskId:" + uploadTaskId);
        // A second success for an id that is already marked is dropped; the task is cancelled and
        // the queue moves on.
        if (succeededTaskIds.get(uploadTaskId) != null) {
            FCLog.e(LogDefine.CRM_TAG, "TradeUploadImpl :: onTempFileUploadSuccess, duplicate taskId, ignore");
            cancelTask(uploadTaskId);
            advanceQueue();
            return;
        }
        // Marked before the lookup, so even an unknown id counts as processed.
        succeededTaskIds.put(uploadTaskId, true);
        FileUploadTaskInfo info = taskInfos.get(uploadTaskId);
        if (info == null) {
            FCLog.e(LogDefine.CRM_TAG, "TradeUploadImpl :: onTempFileUploadSuccess, abnormal taskId, ignore");
            cancelTask(uploadTaskId);
            advanceQueue();
            return;
        }
        if (result != null) {
            // A non-null result is taken as the server's temporary path for the file.
            String tempPath = (String) result;
            FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: 临时路径：" + tempPath);
            UploadAttachRequest request = new UploadAttachRequest();
            request.mAttachOperType = 1;
            request.mTempFileName = tempPath;
            request.mAttachName = info.name;
            attachRequests.add(request);
            AttachListItem item = new AttachListItem();
            item.isDivider = false;
            item.state = 1;
            item.tempFileName = tempPath;
            AttachInfo attachInfo = new AttachInfo();
            attachInfo.mAttachName = info.name;
            attachInfo.mCreateTime = System.currentTimeMillis();
            // File.length returns 0 when the file does not exist.
            attachInfo.mAttachSize = new File(info.path).length();
            attachInfo.isFromServer = false;
            item.attachInfo = attachInfo;
            attachItems.add(item);
            // The same object as info; the temporary path is kept on the task as its vo.
            taskInfos.get(uploadTaskId).vo = new FileUploadVo(tempPath);
            // Marks the task done, removes it and advances to the next upload.
            setTaskResult(uploadTaskId, true);
        } else {
            // 失败
            info.state = 2;
            // Clearing the mark lets the success of a retry be processed.
            succeededTaskIds.put(uploadTaskId, null);
            notifyStateChanged(info);
            advanceQueue();
        }
    }

    @Override
    public void onTempFileUploadFailed(int uploadTaskId, Object o) {
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: upload failed,TaskId:" + uploadTaskId);
        // A task cancelled while uploading has no info; the queue still moves on.
        FileUploadTaskInfo info = taskInfos.get(uploadTaskId);
        if (info != null) {
            // 失败
            info.state = 2;
            notifyStateChanged(info);
        }
        advanceQueue();
    }

    @Override
    public void onTempFileUploadProgress(final int taskId, Object o,
                                         final int progress, final int total) {
        FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: " + String.format("upload progress,TaskId:%d,cur:%d,total:%d", taskId, progress, total));
        // A report of 0 of 0 is treated as the start signal and moves a waiting task to uploading.
        if (progress == 0 && total == 0) {
            FileUploadTaskInfo info = taskInfos.get(taskId);
            // 等待中 -> 上传中
            if (info != null
                    && info.state == 0) {
                FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: start progress,taskInfo state:" + info.state);
                info.state = 1;
                notifyStateChanged(info);
            }
        } else {
            FileUploadTaskInfo info = taskInfos.get(taskId);
            if (info != null) {
                FCLog.d(LogDefine.CRM_TAG, "TradeUploadImpl :: upload progress,taskInfo state:" + info.state);
                progressTotal = total;
                // A finished count is held one short of the total, for example 100 of 100 is
                // reported as 99 of 100, so progress alone never reaches the end.
                final int schedule = progress == total ? total - 1 : progress;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FileUploadProgressCallback callback : progressCallbacks) {
                            if (callback != null) {
                                callback.onProgressChanged(taskId, schedule, progressTotal);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setTaskResult(int taskId, boolean result) {
        FileUploadTaskInfo info = taskInfos.get(taskId);
        // On success the task is removed from the map, but the info object itself is still passed
        // to the state callbacks below.
        if (result) {
            //完成
            info.state = 4;
            //完成后，删除
            taskInfos.remove(taskId);
        } else {
            //失败
            info.state = 2;
            //如果之前done过，则恢复计数
            if (Boolean.TRUE.equals(succeededTaskIds.get(taskId))) {
                succeededTaskIds.put(taskId, null);
            }
        }
        notifyStateChanged(info);
        //任务完成之后，继续加载下一个文件
        advanceQueue();
    }

    public List<AttachListItem> getAttachItems() {
        return attachItems;
    }

    public List<UploadAttachRequest> getAttachRequests() {
        return attachRequests;
    }
}
