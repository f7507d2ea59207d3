/*
 * Forwards upload progress to the web page as an "uploadFileHandler" event whose data is
 * {"file":{"id":...,"progress":...}}. The uploader must be set through setFileUploader before
 * progress arrives, because it is used to find the task and its FileUploadVo. Until it is set,
 * events are dropped.
 */
package com.mibetra.fs.js;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.sybefen.fxlog.FCLog;

import java.lang.ref.WeakReference;

public class JSFileUploadProgressCallback implements FileUploadProgressCallback {

	private static final String TAG = JSFileUploadProgressCallback.class.getSimpleName();
    private BaseJavascriptBridge mJsBridge;
    private IFileUploader mFileUploader;
    /**
     * Held weakly so a pending upload does not keep the activity alive. Events stop once the
     * activity is gone or finishing.
     */
    private WeakReference<Activity> mActivity;

    public JSFileUploadProgressCallback(Activity activity, BaseJavascriptBridge jsBridge) {
        mJsBridge = jsBridge;
        mActivity = new WeakReference<Activity>(activity);
    }

    public void setFileUploader(IFileUploader fileUploader) {
        mFileUploader = fileUploader;
    }

    @Override
    public void onProgressChanged(int taskId, int loadedBytes, int totalBytes) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mFileUploader == null) {
            return;
        }

        FileUploadTaskInfo task = mFileUploader.getUploadTaskById(taskId);
        if (task == null) {
            return;
        }

        FileUploadVo fileUploadVo = (FileUploadVo) task.vo;
        if (fileUploadVo == null) {
            return;
        }

        JSONObject file = new JSONObject();
        file.put("id", fileUploadVo.id);
        // Guards the division below, so an unknown or zero total sends nothing.
        if (totalBytes <= 0) {
            return;
        }
        // Widened to long so loadedBytes * 100 cannot overflow. For example, 30,000,000 of
        // 60,000,000 bytes gives 3,000,000,000 before the division, which is beyond int range, and
        // the result is 50.
        int progress = (int) ((long) loadedBytes * 100 / totalBytes);
        file.put("progress", progress);

        JSONObject data = new JSONObject();
        data.put("file", file);
        FCLog.i(TAG, "onProgressChanged, name:"+fileUploadVo.name+",id:"+fileUploadVo.id+",progress:"+progress);
        mJsBridge.callHandler(
                "uploadFileHandler", JSON.toJSONString(data));
    }
}
