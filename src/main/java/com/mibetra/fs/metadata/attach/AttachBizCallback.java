/*
 * Supplies the business step an uploader runs for a task's temporary file. When the task's
 * FileUploadVo has its flag set, the path is shared through MetaDataAttachService. On success the
 * returned path replaces the task's path and the task is removed from the uploader, which must be
 * an IMetaFileUploader for that cast. On failure the error message is shown and the task is marked
 * failed by its id. With the flag clear, the method does nothing.
 */
package com.mibetra.fs.metadata.attach;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.api.MetaDataAttachService;
import com.mibetra.fs.metadata.attach.bean.FileUploadVo;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.FSNetDiskProtobuf;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

public class AttachBizCallback implements IFileUploaderBusinessCallback {
    private IFileUploader uploader;

    public AttachBizCallback(IFileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onTempFileUploader(final FileUploadTaskInfo taskInfo, String path, int isNdPic) {
        FileUploadVo vo = (FileUploadVo) taskInfo.vo;
        if (vo.flag) {//需要分享时，先分享临时文件，拿到分享后的路径再交给上传器处理
            MetaDataAttachService.shareFileForFeed(path, new WebApiExecutionCallback<FSNetDiskProtobuf.ShareFileForFeedResult>() {

                @Override
                public void completed(Date time, FSNetDiskProtobuf.ShareFileForFeedResult shareFileForFeedResult) {
                    onShareFileFetched(time, shareFileForFeedResult);
                }

                public TypeReference<WebApiResponse<FSNetDiskProtobuf.ShareFileForFeedResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<FSNetDiskProtobuf.ShareFileForFeedResult>>() {};
                }

                @Override
                public Class<FSNetDiskProtobuf.ShareFileForFeedResult> getTypeReferenceFHE() {
                    return FSNetDiskProtobuf.ShareFileForFeedResult.class;
                }

                public void onShareFileFetched(Date time, FSNetDiskProtobuf.ShareFileForFeedResult result) {
                    // The shared path overwrites the task's path before the task is removed.
                    taskInfo.path = result.getTNPath();
                    ((IMetaFileUploader) uploader).removeTask(taskInfo);
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    super.failed(failureType, errorCode, errorMessage);
                    ToastUtils.show(errorMessage);
                    uploader.setTaskResult(taskInfo.id, false);
                }

            });
        }
    }
}
