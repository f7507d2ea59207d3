/*
 * Lets a web page pick local files, upload them and hear back as each upload finishes. `handle`
 * reads the page's parameters into `mFileUploadModel`, fixes defaults, picks the enterprise
 * environment and opens the attachment picker. `onActivityResult` turns the picked `FileInfo` list
 * into `FileUploadVo` items and queues those within the size limit on the shared uploader. It then
 * replies once with selected and excluded files. `FileUploadCallback` later pushes each finished
 * upload to the page. `handle` must run before `onActivityResult`, because both read
 * `mFileUploadModel` and `mEnterpriseEnv`.
 */
package com.mibetra.fs.js.handler.media.file;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fxlog.FCLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUploadActionHandler extends BaseActionHandler {
    private static final String TAG = FileUploadActionHandler.class.getSimpleName();
    FileUploadModel mFileUploadModel;
    ServerProtobuf.EnterpriseEnv mEnterpriseEnv = ServerProtobuf.EnterpriseEnv.INNER;
    private BaseJavascriptBridge mJsBridge;
    private IFileUploader mFileUploader;

    public FileUploadActionHandler(BaseJavascriptBridge jsBridge, IFileUploader fileUploader) {
        mFileUploader = fileUploader;
        mJsBridge = jsBridge;
    }

    @Override
    public void handle(Activity activity, String action, JSONObject param, int resultCode, BaseJavascriptBridge.WVJBResponseCallback callback) {
        try {
            // If conversion throws, the field keeps whatever value it had before, which is null
            // only before the first call.
            mFileUploadModel = JSONObject.toJavaObject(param, FileUploadModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative `maxSize` is rejected. Zero is allowed and means no limit.
        if (mFileUploadModel == null || mFileUploadModel.maxSize < 0) {
            this.sendCallbackOfInvalidParameter();
        } else {
            // For example, `maxFileCount` 0 becomes 1, and `maxSize` 0 becomes `Long.MAX_VALUE`,
            // so every file passes the size check.
            if (mFileUploadModel.maxFileCount <= 0) mFileUploadModel.maxFileCount = 1;
            if (mFileUploadModel.maxSize == 0) mFileUploadModel.maxSize = Long.MAX_VALUE;
            // Only `type` 1 selects the cross environment and any other value selects inner. The
            // choice is reused when tasks are added and when the callback names the remote path
            // key.
            mEnterpriseEnv = mFileUploadModel.type == 1 ? ServerProtobuf.EnterpriseEnv.CROSS: ServerProtobuf.EnterpriseEnv.INNER;
            final ComponentName from = new ComponentName(activity.getPackageName(), activity.getClass().getName());
            HostInterfaceManager.getIFileAttach().goToAttach(activity, resultCode, mFileUploadModel.maxFileCount, false, null,
                    "一次最多允许上传" + mFileUploadModel.maxFileCount + "个文件", null,from);
        }
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        // Returning false keeps the page's callback open, so the reply can be sent later from
        // `onActivityResult`.
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String action, BaseJavascriptBridge.WVJBResponseCallback callback) {
        // A null result intent is treated as the user cancelling the picker.
        if (data == null) {
            sendCallbackOfCanceledByUser();
        } else {
            List<FileInfo> listFiles = (List<FileInfo>) data.getSerializableExtra("fileinfo_key");
            if (listFiles != null && listFiles.size() > 0) {
                FileUploadCallback cb = new FileUploadCallback(activity, mJsBridge);
                // The business callback is set before any task is added, so every completion of
                // this batch reaches it.
                mFileUploader.setBusinessCallback(cb);
                List<FileUploadVo> voList = new ArrayList<>();
                for (FileInfo info : listFiles) {
                    String id = UUID.randomUUID().toString();
                    FileUploadVo vo = new FileUploadVo();
                    vo.id = id;
                    vo.path = info.Path;
                    vo.name = info.Name;
                    voList.add(vo);
                }
                for (FileUploadVo vo : voList) {
                    if (checkFileSize(vo.path)) {
                        // Only files passing `checkFileSize` are queued, and their id gains "-"
                        // plus the task id (e.g. "uuid-7"). Skipped files keep the bare UUID.
                        vo.id += "-" + mFileUploader.addTask(activity, vo.name, vo.path, vo, mEnterpriseEnv);
                    }
                }
                JSONObject succVo = new JSONObject();
                JSONArray fileInfoArray = new JSONArray();
                JSONArray excludedArray = new JSONArray();
                for (FileUploadVo vo : voList) {
                    JSONObject fileInfo = new JSONObject();
                    fileInfo.put("id", vo.id);
                    fileInfo.put("name", vo.name);
                    fileInfo.put("fileName", vo.name);
                    fileInfo.put("fileLocalPath", vo.path);
                    // An empty path counts as size 0 and avoids building a `File` from it.
                    long fileSize = TextUtils.isEmpty(vo.path) ? 0 : FileUtil.getFileInfo(new File(vo.path)).Size;
                    fileInfo.put("fileSize", fileSize);
                    // This is the inverse of `checkFileSize`, so the excluded list holds exactly
                    // the files that were not queued.
                    if (TextUtils.isEmpty(vo.path) || fileSize > mFileUploadModel.maxSize) {
                        excludedArray.add(fileInfo);
                        // Each key is written only once its list gets an entry, so a key is absent
                        // when its list stays empty.
                        succVo.put("excludedFiles", excludedArray);
                    } else {
                        fileInfoArray.add(fileInfo);
                        succVo.put("selectedFiles", fileInfoArray);
                    }
                }
                succVo.put("errorMessage", "success");
                succVo.put("errorCode", 0);
                sendCallback(succVo);
            } else {
                sendCallbackOfDataAccessFailure();
            }
        }
    }

    /**
     * An empty path fails. Otherwise the file's size must not exceed `maxSize`, which is
     * inclusive.
     */
    private boolean checkFileSize(String path) {
        return !TextUtils.isEmpty(path) && FileUtil.getFileInfo(new File(path)).Size <= mFileUploadModel.maxSize;
    }

    /**
     * Handles one picked batch. It holds the activity weakly so a pending upload does not keep a
     * closed page alive.
     */
    private class FileUploadCallback implements IFileUploaderBusinessCallback {

        public FileUploadCallback(Activity activity, BaseJavascriptBridge jsbridge) {
            this.activityRef = new WeakReference<>(activity);
            this.jsBridge = jsbridge;
        }

        private WeakReference<Activity> activityRef;
        private BaseJavascriptBridge jsBridge;

        @Override
        public void onTempFileUploader(final FileUploadTaskInfo taskInfo, final String remotePath, int resultCode) {
            boolean result;
            // If the activity is gone or finishing, the task is marked failed and nothing is
            // pushed to the page.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                result = false;
                mFileUploader.setTaskResult(taskInfo.id, result);
            } else {
                result = true;
                JSONObject succVo = new JSONObject();
                FileUploadVo vo = (FileUploadVo) taskInfo.vo;
                succVo.put("id", vo.id);
                succVo.put("result", true);
                succVo.put("fileName", vo.name);
                succVo.put("fileSize", FileUtil.getFileInfo(new File(taskInfo.path)).Size);
                // The remote path goes under "fileAPath" in the cross environment and under
                // "fileNPath" otherwise.
                if (mEnterpriseEnv == ServerProtobuf.EnterpriseEnv.CROSS) {
                    succVo.put("fileAPath", remotePath);
                } else {
                    succVo.put("fileNPath", remotePath);
                }
                JSONObject rootObj = new JSONObject();
                rootObj.put("file", succVo);
                String json = rootObj.toJSONString();
                FCLog.i(TAG, "upload file success, " + json);
                jsBridge.callHandler("uploadFileHandler", json);
                mFileUploader.setTaskResult(taskInfo.id, result);
            }
        }

    }

    public static class FileUploadModel {
        /**
         * 最多允许上传文件数量
         */
        @NoProguard
        public int maxFileCount;
        /**
         * 单个文件限制大小，单位B，0表示无限制
         */
        @NoProguard
        public long maxSize;
        /**
         * 1 selects the cross enterprise environment and any other value the inner one.
         */
        @NoProguard
        public int type;
    }
}
