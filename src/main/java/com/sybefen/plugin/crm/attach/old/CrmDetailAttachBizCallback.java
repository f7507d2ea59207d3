/*
 * Receives the file uploader's callback once a file has reached temporary storage on the file
 * server and registers it as an attachment of a CRM record. The record id comes from the task's
 * CrmDetailUploadVo and the object kind from attachSrc, whose key goes to
 * CrmAttachService.addAttach. The service's answer is passed back to the IFileUploader as the
 * task's success or failure.
 */
package com.sybefen.plugin.crm.attach.old;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.attach.api.CrmAttachService;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.attach.beans.CrmDetailUploadVo;
import com.sybefen.plugin.crm.attach.beans.CrmUploadAttachInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrmDetailAttachBizCallback implements IFileUploaderBusinessCallback {
    /**
     * One list shared across callbacks; it is cleared on each call, so every addAttach request
     * carries exactly one entry.
     */
    private List<CrmUploadAttachInfo> attachInfoList = new ArrayList<>();
    private String dataId;
    private AttachSrc attachSrc;
    private IFileUploader fileUploader;


    /**
     * setAttachSrc can replace the kind later, and the value held when a callback arrives is the
     * one sent.
     */
    public CrmDetailAttachBizCallback(AttachSrc attachSrc, IFileUploader fileUploader) {
        this.attachSrc = attachSrc;
        this.fileUploader = fileUploader;
    }

    public void setAttachSrc(AttachSrc attachSrc) {
        this.attachSrc = attachSrc;
    }

    @Override
    public void onTempFileUploader(final FileUploadTaskInfo taskInfo, String fsTempFileName, int code) {
        attachInfoList.clear();
        attachInfoList.add(new CrmUploadAttachInfo(fsTempFileName, taskInfo.name));
        // Only tasks whose vo is a CrmDetailUploadVo with a non-empty dataId go on; for any other
        // task the method returns without calling the service or setting a task result.
        if (taskInfo.vo != null && taskInfo.vo instanceof CrmDetailUploadVo && !TextUtils.isEmpty(((CrmDetailUploadVo) taskInfo.vo).dataId)) {
            dataId = ((CrmDetailUploadVo) taskInfo.vo).dataId;
            // The kind is sent as its numeric key, for example CUSTOMER sends 1.
            CrmAttachService.addAttach(dataId, this.attachInfoList, this.attachSrc.key, "", new WebApiExecutionCallback<Object>() {
                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                    return null;
                }

                @Override
                public void completed(Date time, Object response) {
                    CrmLog.d("CrmDetailAttachBizCallback :: ", "成功上传到后台服务器");
                    fileUploader.setTaskResult(taskInfo.id, true);
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String message) {
                    CrmLog.e("CrmDetailAttachBizCallback :: ", "上传后台服务器失败");
                    // On failure the server's message is shown to the user before the task is
                    // marked as failed.
                    ToastUtils.show(message);
                    fileUploader.setTaskResult(taskInfo.id, false);
                }
            });

        }


    }
}
