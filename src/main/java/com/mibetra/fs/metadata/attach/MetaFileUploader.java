/*
 * Queues local files for upload one at a time and records each finished upload as a RefDocument
 * grouped under its FileUploadVo path. addTask stores a FileUploadTaskInfo under a fresh id and
 * enqueues it; only the queue head is started, either through the metadata file server with this
 * object as status callback or by posting it to the business callback. Outcome handlers
 * (onTempFileUploadSuccess, onTempFileUploadFailed, setTaskResult) update the task state, tell
 * state listeners on the main thread, then pop the head and start the next id. Weex listeners in
 * the static map are reached through this uploader's loader id.
 */
package com.mibetra.fs.metadata.attach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mibetra.fs.metadata.attach.bean.FileUploadVo;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.fxlog.module.CrmLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MetaFileUploader implements IMetaFileUploader {
    private IMetaDataFileServer fileServer;
    private Context context;
    /**
     * Source of task ids; never reset, not even by cancelAll, so ids stay unique for the life of
     * the uploader.
     */
    private AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Marks ids whose temp-file success was already handled, so a repeated success report for the
     * same id is dropped instead of adding a second document.
     */
    private SparseArray<Boolean> duplicateFlags = new SparseArray<>();
    /**
     * Live tasks by id; success and cancel remove an entry, while failure keeps it in state 2 so
     * it can be retried.
     */
    protected SparseArray<FileUploadTaskInfo> taskInfos = new SparseArray<>();
    /**
     * FIFO of ids waiting to upload; the head is the task in progress and only advanceQueue
     * removes it. Ids of cancelled tasks can stay here and are skipped when they reach the head.
     */
    protected BlockingQueue<Integer> pendingTaskIds = new LinkedBlockingQueue<>();
    /**
     * Keyed by FileUploadVo.path, the document group, not by the local file path held in
     * FileUploadTaskInfo.path.
     */
    protected Map<String, List<RefDocument>> refDocumentMap;
    private List<FileUploadStateCallback> stateCallbacks = new ArrayList<>();
    private List<FileUploadProgressCallback> progressCallbacks = new ArrayList<>();
    /**
     * State, progress, business and weex callbacks are all posted here, so they run on the main
     * thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private IFileUploaderBusinessCallback businessCallback;
    private String loaderId;
    private Map<String, Boolean> taskFlags;
    /**
     * Last total seen by onTempFileUploadProgress; passed to the business callback and to progress
     * listeners.
     */
    private int uploadTotal;

    /**
     * Static, so every uploader shares it; entries are looked up with the uploader's own loader
     * id.
     */
    public static Map<String, IMetaFileListenerForWeex> weexListenerMap = new HashMap<>();

    public MetaFileUploader(IMetaDataFileServer fileServer) {
        this.fileServer = fileServer;
        // The config context may be null; addTask then fills it from its caller.
        this.context = MetaDataConfig.getContext();
        refDocumentMap = new HashMap<>();
    }

    @Override
    public void addDocuments(String path, List<RefDocument> arrayList) {
        if (refDocumentMap.get(path) == null) {
            refDocumentMap.put(path, new ArrayList<RefDocument>());
        }
        if (arrayList != null) {
            refDocumentMap.get(path).addAll(arrayList);
        }
    }

    @Override
    public void removeDocument(String path, String removePath) {
        if (refDocumentMap.get(path) != null) {
            List<RefDocument> documents = refDocumentMap.get(path);
            // Removes only the first match and breaks at once, because removing from the list
            // while the for-each loop kept going would throw ConcurrentModificationException.
            for (RefDocument document : documents) {
                if (TextUtils.equals(removePath, document.getPath())) {
                    refDocumentMap.get(path).remove(document);
                    break;
                }
            }
        }
    }

    @Override
    public void setStarted(String key, boolean isStart) {
        if (taskFlags == null) {
            taskFlags = new HashMap<>();
        }
        taskFlags.put(key, isStart);
    }

    @Override
    public boolean isLoaded(String key) {
        if (taskFlags != null && taskFlags.get(key) != null) {
            return taskFlags.get(key);
        } else {
            return false;
        }
    }


    @Override
    public Map<String, List<RefDocument>> getDocumentMap() {
        return refDocumentMap;
    }

    @Override
    public List<RefDocument> getDocuments(String path) {
        if (refDocumentMap.get(path) == null) {
            refDocumentMap.put(path, new ArrayList<RefDocument>());
        }
        return refDocumentMap.get(path);
    }

    @Override
    public List<FileUploadTaskInfo> getTasks(String path) {
        List<FileUploadTaskInfo> list = new ArrayList<>();
        for (int i = 0; i < taskInfos.size(); i++) {
            FileUploadTaskInfo fileUploadTaskInfo = taskInfos.valueAt(i);
            if (TextUtils.equals(((FileUploadVo) fileUploadTaskInfo.vo).path, path)) {
                list.add(fileUploadTaskInfo);
            }
        }
        return list;
    }

    @Override
    public boolean hasPendingTasks() {
        return getUploadTaskList().size() > 0;
    }

    @Override
    public boolean hasTasks(String path) {
        return getTasks(path).size() > 0;
    }

    @Override
    public void resetDocuments(String path) {
        List<FileUploadTaskInfo> fileUploadTaskInfos = getTasks(path);
        for (FileUploadTaskInfo info : fileUploadTaskInfos) {
            cancelTask(info.id);
        }
    }

    @Override
    public void cancelAll() {
        duplicateFlags.clear();
        taskInfos.clear();
        pendingTaskIds.clear();
        stateCallbacks.clear();
        stateCallbacks.clear();
        businessCallback = null;
        progressCallbacks.clear();
        if (refDocumentMap != null) {
            refDocumentMap.clear();
        }
        if (taskFlags != null) {
            taskFlags.clear();
        }
    }

    @Override
    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;
    }

    @Override
    public String getLoaderId() {
        return loaderId;
    }

    @Override
    public int addTask(Context context, String tag, String path) {
        return 0;
    }

    public int addTask(Context context, String tag, String path, ServerProtobuf.EnterpriseEnv entEnv) {
        return 0;
    }

    public int addTask(Context context, String tag, String path, FileUploadAbstractVo uploadVo, long timeOut) {
        return 0;
    }

    public int addTask(Context context, String tag, String path, FileUploadAbstractVo uploadVo, long timeOut, ServerProtobuf.EnterpriseEnv entEnv) {
        return 0;
    }

    @Override
    public int addTask(Context context, String tag, String path, FileUploadAbstractVo uploadVo) {
        // The application context avoids keeping an Activity alive; a context already set is never
        // replaced.
        if (this.context == null) this.context = context.getApplicationContext();
        if (uploadVo instanceof FileUploadVo) {
        }
        FileUploadTaskInfo info = new FileUploadTaskInfo();
        int id = nextTaskId();
        info.id = id;
        info.name = tag;
        info.path = path;
        info.state = 0; // pending
        info.vo = uploadVo;
        taskInfos.put(info.id, info);
        retryTask(context, id);
        return id;
    }

    @Override
    public int addTask(Context context, String tag, String path, FileUploadAbstractVo uploadVo, ServerProtobuf.EnterpriseEnv entEnv) {
        return 0;
    }

    private synchronized int nextTaskId() {
        // The counter starts at 0 and is incremented first, so the first id handed out is 1.
        return idCounter.addAndGet(1);
    }

    @Override
    public void cancelTask(int id) {
        CrmLog.d("MetaFileUploader", "cancelTask:" + id);
        final FileUploadTaskInfo info = taskInfos.get(id);
        if (info != null) {
            info.state = 5; // cancelled
            notifyStateChanged(info);
            taskInfos.remove(id);
        }
    }

    @Override
    public void retryTask(Context context, int id) {
        CrmLog.d("MetaFileUploader", "retryTask,TaskId:" + id);
        final FileUploadTaskInfo info = taskInfos.get(id);
        if (info.state == 2) {
            info.state = 0;
            notifyStateChanged(info);
        }

        // A LinkedBlockingQueue built without a capacity is bounded by Integer.MAX_VALUE, so offer
        // is expected to succeed.
        if (!pendingTaskIds.offer(id)) {
            CrmLog.i("MetaFileUploader", "retryTask failed because queue is full");
        }

        // Starts the queue head only when it is the id just queued; otherwise the head is already running.
        final Integer taskId = pendingTaskIds.peek();

        if (taskId != null && taskId == id) {
            startUpload(taskId);
        }
    }

    // Uploads the file itself, or hands it to the business callback when the vo is flagged.
    private void startUpload(final int id) {
        final FileUploadTaskInfo info = taskInfos.get(id);
        // A cancelled id at the head is popped and the next id started, so one stale id cannot
        // stall the queue.
        if (info == null) {
            advanceQueue();
            return;
        }
        // For a flagged FileUploadVo, nothing advances the queue on this path until setTaskResult,
        // directly or through removeTask, is called for the task.
        if (info.vo == null || !(info.vo instanceof FileUploadVo) || !((FileUploadVo) info.vo).flag) {
            String extPath = info.path;
            fileServer.uploadTempFileASync(context, id, extPath, this);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // businessCallback is read when the runnable runs; if it is null by then, the
                    // task simply stays at the head.
                    if (businessCallback != null) {
                        businessCallback.onTempFileUploader(info, info.path, uploadTotal);
                    }
                }
            });
        }
    }

    /**
     * Pops the head whatever id just ended, so it must follow the outcome of the head task; then
     * starts the next id, if any.
     */
    private void advanceQueue() {
        if (pendingTaskIds.size() > 0) {
            pendingTaskIds.poll();
            final Integer taskId = pendingTaskIds.peek();
            if (taskId != null) {
                startUpload(taskId);
            }
        }
    }

    private synchronized void notifyStateChanged(final FileUploadTaskInfo info) {
        // With no state listeners it returns before posting, so the weex failure notice is skipped
        // as well.
        if (stateCallbacks.size() == 0) {
            return;
        }
        CrmLog.d("MetaFileUploader", "callStateCallback: id:" + info.id + " state:" + info.state);
        // The runnable reads info.state when it runs, so listeners see the state at that moment,
        // not at the time of the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Weex listeners hear only failures (state 2) here; successes reach them from
                // onTempFileUploadSuccess.
                if (weexListenerMap != null && weexListenerMap.size() > 0 && info.state == 2) {
                    if (weexListenerMap.containsKey(getLoaderId())) {
                        weexListenerMap.get(getLoaderId()).onUploadFailed(info.path);
                    }
                }
                for (FileUploadStateCallback callback : stateCallbacks) {
                    CrmLog.d("MetaFileUploader", "mStateCallbackList.size:" + stateCallbacks.size());
                    if (callback != null)
                        callback.onStateChanged(info, info.state);
                }
            }
        });
    }

    public List<FileUploadTaskInfo> getUploadTaskList() {
        // Builds a new list of the values, so callers can iterate it while tasks are added or
        // removed.
        List<FileUploadTaskInfo> list = new ArrayList<FileUploadTaskInfo>();
        for (int i = 0; i < taskInfos.size(); i++) {
            list.add(taskInfos.valueAt(i));
        }
        return list;
    }

    @Override
    public FileUploadTaskInfo getUploadTaskById(int taskId) {
        return taskInfos.get(taskId);
    }

    @Override
    public void setBusinessCallback(IFileUploaderBusinessCallback businessCallback) {
        this.businessCallback = businessCallback;
    }

    @Override
    public IFileUploaderBusinessCallback getBusinessCallback() {
        return businessCallback;
    }

    @Override
    public void addProgressCallback(FileUploadProgressCallback callback) {
        // Each listener is kept once; adding the same one again does nothing.
        if (!progressCallbacks.contains(callback)) {
            progressCallbacks.add(callback);
        }
    }

    @Override
    public void removeProgressCallback(FileUploadProgressCallback callback) {
        progressCallbacks.remove(callback);
    }

    public List<FileUploadProgressCallback> getFileSaveProgressCallbackList() {

        // Returns a copy, so changing the list does not change which listeners are registered.
        return new ArrayList<>(progressCallbacks);
    }

    @Override
    public void addStateCallback(FileUploadStateCallback callback) {
        if (!stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    @Override
    public void removeStateCallback(FileUploadStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    public List<FileUploadStateCallback> getFileSaveStateCallbackList() {

        return new ArrayList<FileUploadStateCallback>(stateCallbacks);
    }

    @Override
    public void setTaskResult(int id, boolean success) {
        FileUploadTaskInfo info = taskInfos.get(id);
        if (success) {
            CrmLog.d("MetaFileUploader", "taskId:" + id + "上传成功");
            info.state = 4; // success
            taskInfos.remove(id);
        } else {
            info.state = 2; // failed
            if (duplicateFlags.get(id) != null) {
                duplicateFlags.put(id, null);
            }
        }

        notifyStateChanged(info);
        advanceQueue();
    }

    @Override
    public void removeTask(FileUploadTaskInfo info) {
        if (info != null) {
            String path = ((FileUploadVo) info.vo).path;
            RefDocument document = new RefDocument();
            document.setPath(info.path);
            document.setFileName(info.name);
            document.setSrc(1);
            document.setFileSize(((FileUploadVo) info.vo).size);
            document.setCreateTime(System.currentTimeMillis());
            // The extension keeps the dot here: name "a.pdf" gives ".pdf", and a name without a
            // dot gives "".
            document.setExt(TextUtils.isEmpty(info.name) || info.name.lastIndexOf(".") < 0 ? "" : info.name.substring(info.name.lastIndexOf(".")));
            if (refDocumentMap.get(path) == null) {
                refDocumentMap.put(path, new ArrayList<RefDocument>());
            }
            refDocumentMap.get(path).add(document);
            setTaskResult(info.id, true);
        }
    }


    public void onTempFileUploadSuccess(int id, final String tempPath) {
        CrmLog.d("MetaFileUploader", "onTempFileUploadSuccess, taskId:" + id);

        // A second success for an id already marked is dropped without adding another document.
        if (duplicateFlags.get(id) != null) {
            CrmLog.d("MetaFileUploader", "onTempFileUploadSuccess, duplicate taskId, ignore");
            cancelTask(id);
            advanceQueue();
            return;
        }

        // Marked before the lookup, so any repeat of this id is caught, including one for a
        // cancelled task.
        duplicateFlags.put(id, true);
        FileUploadTaskInfo info = taskInfos.get(id);
        if (info == null) {
            CrmLog.d("MetaFileUploader", "onTempFileUploadSuccess, abnormal taskId, ignore");
            cancelTask(id);
            advanceQueue();
            return;
        }

        if (tempPath != null) {
            CrmLog.d("MetaFileUploader", "临时路径：" + tempPath);
            final RefDocument refDocument = createRefDocument(tempPath, info);
            // setTaskResult removes the task, notifies listeners and starts the next upload; the
            // weex listener is then told on the main thread, using the local path captured just
            // below.
            setTaskResult(id, true);
            final String infoPath = info.path;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (weexListenerMap != null && weexListenerMap.size() > 0 && weexListenerMap.containsKey(MetaFileUploader.this.getLoaderId())) {
                        weexListenerMap.get(MetaFileUploader.this.getLoaderId()).onUploadSuccess(infoPath, refDocument);
                    }
                }
            });
        } else {
            // Clearing the mark lets a later report for this id, after retryTask, be handled
            // again.
            duplicateFlags.remove(id);
            info.state = 2;
            notifyStateChanged(info);
            advanceQueue();
        }
    }

    /**
     * Adds the document under the vo's path and returns it; the extension drops the dot, so
     * "a.pdf" gives "pdf". Flagged vos take their size from the vo with src 1; others measure the
     * local file with src 2, and File.length() gives 0 for a missing file.
     */
    protected RefDocument createRefDocument(String tempPath, FileUploadTaskInfo info) {
        String path = ((FileUploadVo) info.vo).path;
        RefDocument refDocument = new RefDocument();
        refDocument.setPath(tempPath);
        refDocument.setFileName(info.name);
        refDocument.setExt(TextUtils.isEmpty(info.name) ? "" : info.name.substring(info.name.lastIndexOf(".") + 1));
        if (((FileUploadVo) info.vo).flag) {
            refDocument.setFileSize(((FileUploadVo) info.vo).size);
            refDocument.setSrc(1);
        } else {
            refDocument.setFileSize(new File(info.path).length());
            refDocument.setSrc(2);
        }
        refDocument.setCreateTime(System.currentTimeMillis());
        if (refDocumentMap.get(path) == null) {
            refDocumentMap.put(path, new ArrayList<RefDocument>());
        }
        refDocumentMap.get(path).add(refDocument);
        return refDocument;
    }

    public void onTempFileUploadFailed(int id, Object errorInfo) {
        CrmLog.d("MetaFileUploader", "upload failed,TaskId:" + id);
        // A task cancelled during upload is no longer in taskInfos; the queue just moves on.
        FileUploadTaskInfo info = taskInfos.get(id);
        if (info == null) {
            advanceQueue();
            return;
        }
        // The task stays stored in state 2, so retryTask can queue it again.
        info.state = 2;
        notifyStateChanged(info);
        advanceQueue();
    }

    public void onTempFileUploadProgress(final int id, int cur, final int total) {
        CrmLog.d("MetaFileUploader", String.format(Locale.CHINA, "upload progress,TaskId:%d,cur:%d,total:%d", id, cur, total));

        // cur 0 with total 0 marks the start: a pending task (state 0) moves to state 1, and any
        // other state is left alone.
        if (cur == 0 && total == 0) {
            final FileUploadTaskInfo info = taskInfos.get(id);
            if (info != null && info.state == 0) {
                CrmLog.d("MetaFileUploader", "start progress,taskInfo state:" + info.state);
                info.state = 1; // uploading
                notifyStateChanged(info);
            }
            return;
        }
        final FileUploadTaskInfo info = taskInfos.get(id);
        if (info == null) {
            return;
        }
        CrmLog.d("MetaFileUploader", "upload progress,taskInfo state:" + info.state);

        // The posted runnable reads this shared field when it runs, so a later report may already
        // have replaced the value.
        this.uploadTotal = total;
        // Capped one below total so progress never reads as complete; completion arrives as state
        // 4. Example: cur 100, total 100 is reported as 99 of 100.
        if (cur == total) {
            cur = total - 1;
        }
        final int progress = cur;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FileUploadProgressCallback callback : progressCallbacks) {
                    if (callback != null)
                        callback.onProgressChanged(id, progress, uploadTotal);
                }
            }
        });
    }

    /**
     * Looked up in weexListenerMap by loader id: onUploadSuccess gets the local file path and the
     * new document, and onUploadFailed gets the local path of a task that entered state 2.
     */
    public interface IMetaFileListenerForWeex {
        void onUploadSuccess(String path, RefDocument document);

        void onUploadFailed(String path);
    }

}
