/*
 * Registers a finished temporary upload as an attachment on the server, then reports the result
 * back to the uploader task. When the uploader calls onTempFileUploader with a task and its key,
 * the callback builds a one-element UploadAttachInfo list. It sends AttachService.addAttach only
 * when the task's vo is a CustomerFileUploadVo with a non-empty uploadKey. The asynchronous reply
 * then marks the task as succeeded or failed through fileUploader.setTaskResult.
 */
package com.sybefen.plugin.crm.attach;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.LogDefine;
import com.sybefen.plugin.crm.attach.api.AttachService;
import com.sybefen.plugin.crm.attach.beans.CustomerFileUploadVo;
import com.sybefen.plugin.crm.attach.beans.UploadAttachInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttachBusinessCallback implements IFileUploaderBusinessCallback {

    /**
     * One list object is kept for the life of the callback: each call clears and refills it with
     * the current file, and that same object is handed to addAttach.
     */
    private List<UploadAttachInfo> uploadInfos = new ArrayList<>();
    IFileUploader fileUploader;
    private String dataId;
public AttachBusinessCallback(IFileUploader fileUploader){
    this.fileUploader = fileUploader;
}
    @Override
    public void onTempFileUploader(final FileUploadTaskInfo info, String key, int flag) {
        uploadInfos.clear();
        UploadAttachInfo uploadAttachInfo = new UploadAttachInfo(key, info.name);
        uploadInfos.add(uploadAttachInfo);
        // If vo is null, is another type, or has an empty uploadKey, no request is made and
        // setTaskResult is never called for this task.
        if (info.vo != null) {
            if (info.vo instanceof CustomerFileUploadVo) {
                if (!TextUtils.isEmpty(((CustomerFileUploadVo) info.vo).uploadKey)) {
                    // dataId keeps the last record key used; each qualifying call overwrites it.
                    dataId = ((CustomerFileUploadVo) info.vo).uploadKey;
                    AttachService.addAttach(dataId, uploadInfos, new WebApiExecutionCallback<Object>() {
                        @Override
                        public TypeReference<WebApiResponse<Object>> getTypeReference() {
                            return null;
                        }

                        @Override
                        public void completed(Date time, Object response) {
                            FCLog.d(LogDefine.TAG, "AttachBusinessCallback :: 成功上传到后台服务器");
                            //设置后台服务器处理进度是成功
                            fileUploader.setTaskResult(info.id, true);
                        }

                        @Override
                        public void failed(WebApiFailureType type, int errCode, String errMsg) {
                            FCLog.e(LogDefine.TAG, "AttachBusinessCallback :: 上传后台服务器失败");
                            // The server's error text is shown to the user before the task is
                            // marked failed.
                            ToastUtils.show(errMsg);
                            //设置后台服务器处理进度是失败
                            fileUploader.setTaskResult(info.id, false);
                        }
                    });
                }
            }
        }

    }

}
