/*
 * Runs file uploads one at a time and keeps, for each preview format, the attach requests and list
 * rows that finished uploads produce. addTask registers a task in taskInfos and passes it to
 * retryTask, which appends its id to pendingTaskQueue. The task starts right away only when
 * nothing else is queued. The queue head is the running task and stays there until a success,
 * failure or duplicate callback calls processNext, which drops it and starts the next one. Local
 * files go to the file server's asynchronous temp upload, while tasks whose vo is marked
 * isFromServer are handed to the business callback. State and progress changes reach registered
 * listeners through handler posts, and reset cancels every task and rebuilds the per-format
 * collections.
 */
package com.sybefen.plugin.crm.attach;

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
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.CrmFileUploadVo;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrmAttachUploadImpl implements IFileUploader {
    private static final String TAG = CrmAttachUploadImpl.class.getSimpleName();
    private String loaderId;
    private IFileServer fileServer;
    /**
     * Last total reported by onTempFileUploadProgress; progress listeners and the business
     * callback read it when their posted runnables run.
     */
    private int totalCount;
    /**
     * Application context taken from the first addTask call and reused for every file server
     * upload.
     */
    private Context context;

    public CrmAttachUploadImpl(IFileServer fileServer) {
        this.fileServer = fileServer;
        // The per-format maps have no field initializers, so they must be created here before
        // addAttachRecord or the getters touch them.
        resetCollections();
    }

    public void resetCollections(){
        uploadRequests = new SparseArray<>();
        attachListItems = new SparseArray<>();
        flags = new SparseArray<>();
    }

    /**
     * Every registered task is set to state 5 and announced before the maps are emptied, so
     * listeners see each one cancelled rather than silently dropped.
     */
    public void reset(){
        // 取消并通知所有未完成的任务
        for (int i = 0; i < taskInfos.size(); i++) {
            FileUploadTaskInfo taskInfo = taskInfos.valueAt(i);
            taskInfo.state = 5;
            notifyStateChanged(taskInfo);
        }

        // Ids restart, so the next task gets id 1 again.
        taskIdSeq = 0;
        taskInfos.clear();
        pendingTaskQueue.clear();

        if (attachListItems != null) {
            for (int j = 0; j < attachListItems.size(); j++) {
                if (attachListItems.valueAt(j) != null) {
                    // Lists already handed out by getAttachListItems or getUploadRequests are
                    // emptied in place, so callers holding them see no stale rows.
                    attachListItems.valueAt(j).clear();
                }
            }
            attachListItems.clear();
        }

        if (uploadRequests != null) {
            for (int j = 0; j < uploadRequests.size(); j++) {
                if (uploadRequests.valueAt(j) != null) {
                    uploadRequests.valueAt(j).clear();
                }
            }
            uploadRequests.clear();
        }

        if (flags != null) {
            flags.clear();
        }

        // Because ids restart from 1, a new task could reuse an id that already reported success;
        // clearing this keeps that new success from being treated as a duplicate.
        handledTaskIds.clear();

        resetCollections();
    }

    /**
     * Last id handed out. Real ids start at 1, so 0 never names a task, which is why the queue
     * code skips a head of 0.
     */
    private int taskIdSeq = 0;
    /**
     * The head is the task currently uploading; it is removed only by processNext, after that task
     * reports back.
     */
    private Queue<Integer> pendingTaskQueue = new LinkedBlockingQueue<>();
    /**
     * Keyed by task id. Tasks leave this map on success (setTaskResult true) or cancellation, so
     * lookups for them return null afterwards.
     */
    private SparseArray<FileUploadTaskInfo> taskInfos = new SparseArray<>();
    private IFileUploaderBusinessCallback businessCallback;
    private List<FileUploadProgressCallback> progressCallbacks = new ArrayList<>();

    private List<FileUploadStateCallback> stateCallbacks = new ArrayList<FileUploadStateCallback>();


    @Override
    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;
    }

    @Override
    public String getLoaderId() {
        return loaderId;
    }


    @Override
    public int addTask(Context context, String name, String filePath) {
        // Overloads without an environment default to INNER and funnel into the five-argument
        // addTask.
        return addTask(context, name, filePath, null, ServerProtobuf.EnterpriseEnv.INNER);
    }

    public int addTask(Context context, String name, String filePath, FileUploadAbstractVo vo, long length) {
        return addTask(context, name, filePath, vo, length, ServerProtobuf.EnterpriseEnv.INNER);
    }

    public int addTask(Context context, String name, String filePath, ServerProtobuf.EnterpriseEnv enterpriseEnv) {
        return addTask(context, name, filePath, null, enterpriseEnv);
    }

    @Override
    public int addTask(Context context, String name, String filePath, FileUploadAbstractVo vo) {
        return addTask(context, name, filePath, vo, ServerProtobuf.EnterpriseEnv.INNER);
    }

    public int addTask(Context context, String name, String filePath, FileUploadAbstractVo vo, long length, ServerProtobuf.EnterpriseEnv enterpriseEnv) {
        return 0;
    }

    @Override
    public int addTask(Context context, String name, String filePath, FileUploadAbstractVo vo, ServerProtobuf.EnterpriseEnv enterpriseEnv) {
        // Only the first context is kept, and as its application context, so later callers'
        // contexts are not held.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        FileUploadTaskInfo taskInfo = new FileUploadTaskInfo();
        int taskId = nextTaskId();
        taskInfo.id = taskId;
        taskInfo.name = name;
        taskInfo.path = filePath;
        // New tasks start at state 0; onTempFileUploadProgress moves them to 1 when the upload
        // begins.
        taskInfo.state = 0;
        taskInfo.vo = vo;
        taskInfo.enterpriseEnv = enterpriseEnv;
        taskInfos.put(taskInfo.id, taskInfo);
        // First attempts go through the same queueing path as retries.
        retryTask(context, taskId);
        return taskId;
    }

    @Override
    public void cancelTask(int taskId) {
        CrmLog.d(TAG, "cancelTask:" + taskId);
        FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        if (taskInfo != null) {
            taskInfo.state = 5;
            notifyStateChanged(taskInfo);
            taskInfos.remove(taskId);
        }
    }

    @Override
    public void retryTask(Context context, int taskId) {
        CrmLog.d(TAG, "retryTask,TaskId:" + taskId);
        FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        // A task that failed (state 2) goes back to state 0 and listeners are told before it is
        // queued again.
        if (taskInfo.state == 2) {
            taskInfo.state = 0;
            notifyStateChanged(taskInfo);
        }
        pendingTaskQueue.offer(taskInfo.id);
        // 队列中只有当前任务时立即开始上传
        if (pendingTaskQueue.size() == 1) {
            int tid = pendingTaskQueue.element();
            if (tid != 0) {
                startUpload(tid);
            }
        }
    }

    /**
     * Removes the finished head and starts the new head. A head that was cancelled meanwhile is
     * skipped, because startUpload finds no task info and calls back here.
     */
    private void processNext() {
        if (pendingTaskQueue.size() > 0) {
            pendingTaskQueue.poll();
            if (pendingTaskQueue.size() > 0) {
                int tid = pendingTaskQueue.element();
                if (tid != 0) {
                    startUpload(tid);
                }
            }
        }
    }

    private void startUpload(final int taskId) {
        final FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        if (taskInfo == null) {
            processNext();
            return;
        }
        // Every task that reaches here must carry a CrmFileUploadVo, since the cast decides which
        // upload route is taken.
        CrmFileUploadVo fileUploadVo = (CrmFileUploadVo) taskInfo.vo;
        if (fileUploadVo.isFromServer) {
            if (businessCallback != null) {
                final String path = taskInfo.path;

                // The business callback runs on the handler's thread and receives the most recent
                // progress total.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        businessCallback.onTempFileUploader(taskInfo, path, totalCount);
                    }
                });
            }

        } else {
            String path = taskInfo.path;
            // This uploader is passed along so the file server can report the result back to it.
            fileServer.uploadTempFileASync(context, taskId, path, this, 0L, taskInfo.enterpriseEnv);
        }
    }

    /**
     * Returns a new list of the tasks still registered, in ascending id order because SparseArray
     * keeps its keys sorted.
     */
    public List<FileUploadTaskInfo> getUploadTaskList() {
        List<FileUploadTaskInfo> infos = new ArrayList<>();
        for (int i = 0; i < taskInfos.size(); i++) {
            infos.add(taskInfos.valueAt(i));
        }
        return infos;
    }

    public List<FileUploadTaskInfo> getUploadTaskListByType(int previewFormat) {
        List<FileUploadTaskInfo> infos = new ArrayList<>();
        for (int i = 0; i < taskInfos.size(); i++) {
            FileUploadTaskInfo fileUploadTaskInfo = taskInfos.valueAt(i);
            CrmFileUploadVo fileUploadVo = (CrmFileUploadVo) fileUploadTaskInfo.vo;
            // Only tasks still registered are matched, so finished or cancelled tasks never appear
            // here.
            if (fileUploadVo.previewFormat == previewFormat) {
                infos.add(fileUploadTaskInfo);
            }
        }
        return infos;
    }

    @Override
    public FileUploadTaskInfo getUploadTaskById(int tid) {
        FileUploadTaskInfo taskInfo = null;
        // Keys equal task ids, so this scan finds the same entry as taskInfos.get(tid) and returns
        // null when the id is not registered.
        for (int i = 0; i < taskInfos.size(); i++) {
            FileUploadTaskInfo fileUploadTaskInfo = taskInfos.valueAt(i);
            if (fileUploadTaskInfo != null && fileUploadTaskInfo.id == tid) {
                taskInfo = fileUploadTaskInfo;
                break;
            }
        }
        return taskInfo;
    }

    @Override
    public void setBusinessCallback(IFileUploaderBusinessCallback businessCallback) {
        this.businessCallback = businessCallback;
    }

    @Override
    public IFileUploaderBusinessCallback getBusinessCallback() {
        return businessCallback;
    }

    // 回调管理
    @Override
    public void addProgressCallback(FileUploadProgressCallback callback) {
        // Registering the same listener twice is ignored, so it is never notified twice per event.
        if (!progressCallbacks.contains(callback)) {
            progressCallbacks.add(callback);
        }
    }

    @Override
    public void removeProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.remove(callback);
    }

    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList() {
        // Returns a copy without null entries; changing it does not affect the registered
        // listeners.
        List<FileUploadProgressCallback> callbacks = new ArrayList<>();
        for (FileUploadProgressCallback callback : progressCallbacks) {
            if (callback != null) {
                callbacks.add(callback);
            }
        }
        return callbacks;
    }

    @Override
    public synchronized void addStateCallback(FileUploadStateCallback callback) {
        if (!stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    public List<FileUploadStateCallback> getFileSaveStateCallbackList() {
        List<FileUploadStateCallback> callbacks = new ArrayList<>();
        for (FileUploadStateCallback callback : stateCallbacks) {
            if (callback != null) {
                callbacks.add(callback);
            }
        }
        return callbacks;
    }


    /**
     * Bound to the Looper of the thread that constructs the uploader; all listener and business
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * The runnable reads info.state when it runs, not when it is posted, so listeners see the
     * latest state of that task object.
     */
    private synchronized void notifyStateChanged(final FileUploadTaskInfo info) {
        if (stateCallbacks.size() == 0) return;
        CrmLog.d(TAG, "callStateCallback: id:" + info.id + " state:" + info.state);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FileUploadStateCallback callback : stateCallbacks) {
                    CrmLog.d(TAG, "mStateCallbackList.size:" + stateCallbacks.size());
                    if (callback != null) {
                        callback.onStateChanged(info, info.state);
                    }
                }
            }
        });
    }

    /**
     * 临时路径 上传的回调。
     */
    public void onTempFileUploadSuccess(final int taskId, String path) {
        CrmLog.d(TAG, "onTempFileUploadSuccess, taskId:" + taskId);
        // A second success for the same id cancels the task and advances the queue instead of
        // adding a second attach record.
        if (handledTaskIds.get(taskId) != null) {
            CrmLog.d(TAG, "onTempFileUploadSuccess, duplicate taskId, ignore");
            cancelTask(taskId);
            processNext();
            return;
        } else {
            handledTaskIds.put(taskId, true);
        }

        final FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        if (taskInfo == null) {
            CrmLog.d(TAG, "onTempFileUploadSuccess, abnormal taskId, ignore");
            cancelTask(taskId);
            processNext();
            return;
        }
        // A null path counts as a failure: the task goes to state 2 and the queue moves on.
        if (path != null) {
            CrmLog.d(TAG, "临时路径：" + path);

            // The record must be added before setTaskResult, because a successful result removes
            // the task from taskInfos.
            addAttachRecord(path, taskInfo);

            //修改任务信息
            setTaskResult(taskId, true);
        } else {
            taskInfo.state = 2;
            // As in setTaskResult(false): a retry's success is then processed.
            handledTaskIds.put(taskId, null);
            notifyStateChanged(taskInfo);
            processNext();
        }
    }

    /**
     * 已收到上传成功回调的任务
     */
    private SparseArray<Boolean> handledTaskIds = new SparseArray<>();
    /**
     * Per-format lists, created lazily here and by the getters, and emptied and replaced only by
     * reset.
     */
    private SparseArray<List<UploadAttachRequest>> uploadRequests;
    private SparseArray<List<AttachListItem>> attachListItems;
    private SparseArray<Boolean> flags;

    /**
     * Builds an upload request (oper type 1) and a list row with state 1, which is the row state
     * CrmAttachVisitFrag opens on click. Both are filed under the task's preview format.
     */
    private void addAttachRecord(String tempFileName, FileUploadTaskInfo taskInfo) {
        int previewFormat = ((CrmFileUploadVo) taskInfo.vo).previewFormat;
        UploadAttachRequest uploadAttachRequest = new UploadAttachRequest();
        uploadAttachRequest.mAttachOperType = 1;
        uploadAttachRequest.mTempFileName = tempFileName;
        uploadAttachRequest.mAttachName = taskInfo.name;

        if (uploadRequests.get(previewFormat) == null) {
            uploadRequests.put(previewFormat, new ArrayList<UploadAttachRequest>());
        }
        List<UploadAttachRequest> uploadRequestList = uploadRequests.get(previewFormat);
        uploadRequestList.add(uploadAttachRequest);

        //添加列表UI内容
        AttachListItem item = new AttachListItem();
        item.isDivider = false;
        item.state = 1;
        item.tempFileName = tempFileName;
        AttachInfo attachInfo = new AttachInfo();
        attachInfo.mAttachName = taskInfo.name;
        attachInfo.mCreateTime = System.currentTimeMillis();
        // Server-sourced files take their size from the vo; local files are measured on disk,
        // where File.length() yields 0 for a missing file.
        if (((CrmFileUploadVo) taskInfo.vo).isFromServer) {
            attachInfo.mAttachSize = ((CrmFileUploadVo) taskInfo.vo).attachSize;
        } else {
            attachInfo.mAttachSize = new File(taskInfo.path).length();
        }
        attachInfo.isFromServer = false;
        item.attachInfo = attachInfo;
        if (attachListItems.get(previewFormat) == null) {
            attachListItems.put(previewFormat, new ArrayList<AttachListItem>());
        }
        List<AttachListItem> attachListItemList = attachListItems.get(previewFormat);
        attachListItemList.add(item);
        // This finds the same task object passed in; it stores the temp file name on its vo so the
        // name stays reachable after the task is removed.
        CrmFileUploadVo fileUploadVo = (CrmFileUploadVo) taskInfos.get(taskInfo.id).vo;
        fileUploadVo.fileName = tempFileName;
    }


    /**
     * 上传附件失败
     */
    public void onTempFileUploadFailed(final int taskId, Object errMsg) {
        // The queue advances on every failure callback, even for an id that is no longer
        // registered.
        CrmLog.d(TAG, "upload failed,TaskId:" + taskId);
        FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        // A task cancelled during upload is no longer registered, but the queue still moves on.
        if (taskInfo != null) {
            taskInfo.state = 2;
            notifyStateChanged(taskInfo);
        }
        processNext();
    }

    /**
     * 上传进度回调，progress 与 total 均为 0 表示开始上传
     */
    public void onTempFileUploadProgress(final int taskId, int progress, final int total) {
        CrmLog.d(TAG, String.format("upload progress,TaskId:%d,cur:%d,total:%d", taskId, progress, total));
        // A 0/0 report only moves a task still in state 0 to state 1; a task in any other state is
        // left alone.
        if (progress == 0 && total == 0) {
            FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
            if (taskInfo != null && taskInfo.state == 0) {
                CrmLog.d(TAG, "start progress,taskInfo state:" + taskInfo.state);
                taskInfo.state = 1;
                notifyStateChanged(taskInfo);
            }
        } else {
            final FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
            if (taskInfo != null) {
                CrmLog.d(TAG, "upload progress,taskInfo state:" + taskInfo.state);
                // The field is written before posting, but the runnable reads it later, so it may
                // carry the total from a newer callback.
                totalCount = total;
                // 进度达到总量时不报告 100%
                if (progress == total) {
                    // Example: progress 500 of 500 is reported as 499; completion is signalled
                    // only through the state change to 4.
                    progress -= 1;
                }

                final int finalProgress = progress;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FileUploadProgressCallback fileSaveProgressCallback : progressCallbacks) {
                            if (fileSaveProgressCallback != null) {
                                fileSaveProgressCallback.onProgressChanged(taskId, finalProgress, totalCount);
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void setTaskResult(int taskId, boolean flag) {
        FileUploadTaskInfo taskInfo = taskInfos.get(taskId);
        if (flag) {
            CrmLog.d(TAG, "taskId:" + taskId + "上传成功");
            taskInfo.state = 4;
            taskInfos.remove(taskId);
        } else {
            taskInfo.state = 2;
            if (handledTaskIds.get(taskId) != null) {
                handledTaskIds.put(taskId, null);
            }
        }
        notifyStateChanged(taskInfo);
        processNext();
    }

    /**
     * Records a path supplied for a task the same way a successful upload does, without the
     * duplicate check in onTempFileUploadSuccess.
     */
    public void completeWithPath(FileUploadTaskInfo taskInfo, String path) {
        addAttachRecord(path, taskInfo);
        setTaskResult(taskInfo.id, true);
    }

    public List<AttachListItem> getAttachListItems(int previewFormat) {
        // Creates the list on first access, so callers always get the live list that
        // addAttachRecord appends to, until reset replaces it.
        if (attachListItems.get(previewFormat) == null) {
            attachListItems.put(previewFormat, new ArrayList<AttachListItem>());
        }
        return attachListItems.get(previewFormat);
    }

    public List<UploadAttachRequest> getUploadRequests(int previewFormat) {
        if (uploadRequests.get(previewFormat) == null) {
            uploadRequests.put(previewFormat, new ArrayList<UploadAttachRequest>());
        }
        return uploadRequests.get(previewFormat);
    }

    /**
     * 获取不同模块的标志
     */
    public boolean getFlag(int previewFormat) {
        // A format with no stored flag reads as false.
        return flags.get(previewFormat) == null ? false : flags.get(previewFormat);
    }

    /**
     * 分别设置不同模块的标志
     */
    public void setFlag(int previewFormat, boolean flag) {
        flags.put(previewFormat, flag);
    }

    private int maxTasks = 100;

    /**
     * Synchronized so concurrent addTask calls never get the same id; the ids run 1, 2, 3 and so
     * on.
     */
    private synchronized int nextTaskId() {
        taskIdSeq += 1;
        return taskIdSeq;
    }

    // T/N通知
    public interface TNPathCallback {
        void notifyTNPath(FileUploadTaskInfo taskInfo, String path);
    }
}
