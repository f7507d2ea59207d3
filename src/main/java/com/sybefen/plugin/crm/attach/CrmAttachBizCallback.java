/*
 * Handles the business step of an upload after a temporary file has been uploaded. For tasks whose
 * value object is marked as coming from the server, it asks CrmAttachService to share the temp
 * file. On success it completes the task with the returned path. On failure it shows the reason
 * and marks the task as failed. Other tasks get no action here.
 */
package com.sybefen.plugin.crm.attach;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.FSNetDiskProtobuf.ShareFileForFeedResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.attach.api.CrmAttachService;
import com.sybefen.plugin.crm.attach.beans.CrmFileUploadVo;

import java.util.Date;

public class CrmAttachBizCallback implements IFileUploaderBusinessCallback {

	/**
	 * Must be a CrmAttachUploadImpl, because the success path casts it to complete the task.
	 */
	private IFileUploader uploader;

	public CrmAttachBizCallback(IFileUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onTempFileUploader(final FileUploadTaskInfo task, String tempFilePath, int i) {
		// task.vo must be a CrmFileUploadVo, or this cast throws.
		if (((CrmFileUploadVo)task.vo).isFromServer) {
			// The request is asynchronous. The task is finished later by one of the callbacks
			// below.
			CrmAttachService.shareFileForFeed(tempFilePath, new WebApiExecutionCallback<ShareFileForFeedResult>() {
				public void completed(Date expirationDate, ShareFileForFeedResult result) {
					handleShareResult(expirationDate, result);
				}

				// Type information for parsing the response. The method below gives the class form
				// of the same result type.
				public TypeReference<WebApiResponse<ShareFileForFeedResult>> getTypeReference() {
					return new TypeReference<WebApiResponse<ShareFileForFeedResult>>() {
					};
				}

				@Override
				public Class<ShareFileForFeedResult> getTypeReferenceFHE() {
					return ShareFileForFeedResult.class;
				}

				// The path from the share result becomes the task's final path.
				public void handleShareResult(Date expirationDate, ShareFileForFeedResult result) {
					((CrmAttachUploadImpl) uploader).completeWithPath(task, result.getTNPath());
				}

				@Override
				public void failed(WebApiFailureType failureType, int httpResponseCode, String reason) {
					super.failed(failureType, httpResponseCode, reason);
					ToastUtils.show(reason);
					uploader.setTaskResult(task.id, false);
				}
			});
		}
	}

}
