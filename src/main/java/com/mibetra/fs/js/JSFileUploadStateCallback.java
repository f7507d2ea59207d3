/*
 * Reports failed uploads back to the web page as a file object holding the id, local path, name
 * and a false result. The activity is held weakly, and nothing is sent once it is gone or
 * finishing.
 */
package com.mibetra.fs.js;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.sybefen.fxlog.FCLog;

import java.lang.ref.WeakReference;

public class JSFileUploadStateCallback implements FileUploadStateCallback {

    private static final String TAG = JSFileUploadStateCallback.class.getSimpleName();
    private BaseJavascriptBridge mJsBridge;
    private WeakReference<Activity> mActivity;

    public JSFileUploadStateCallback(Activity activity, BaseJavascriptBridge jsBridge) {
        mJsBridge = jsBridge;
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onStateChanged(FileUploadTaskInfo taskInfo, int state) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // only state 2 (upload failed) is reported to the page
        if (state != 2) {
            return;
        }

        // The task's vo may be null or may lack a response callback. When it is null, id and Name
        // are sent as null rather than left out.
        FileUploadVo fileUploadVo = (FileUploadVo) taskInfo.vo;

        JSONObject file = new JSONObject();
        file.put("id", fileUploadVo != null ? fileUploadVo.id : null);
        file.put("LocalPath", taskInfo.path);
        // Always false here, since only the failure state gets this far.
        file.put("result", false);
        file.put("Name", fileUploadVo != null ? fileUploadVo.name : null);

        // When the upload carries its own WVJBResponseCallback, the failure goes only to that
        // callback. Otherwise it is sent to the page as an "uploadFileHandler" event.
        if (fileUploadVo != null && fileUploadVo.object != null) {
            BaseJavascriptBridge.WVJBResponseCallback callback = (BaseJavascriptBridge.WVJBResponseCallback) fileUploadVo.object;
            // The response callback receives the bare file object, while the event below wraps it
            // under "file" in the same shape as the progress events.
            callback.callback(JSON.toJSONString(file));
        } else {
            JSONObject data = new JSONObject();
            data.put("file", file);
            FCLog.i(TAG, "upload file/image failed, id:"+file.get("id")+",name:"+file.get("Name")+",path:"+taskInfo.path);
            mJsBridge.callHandler(
                    "uploadFileHandler", JSON.toJSONString(data));
        }
    }

}
