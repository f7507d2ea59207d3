// Stand-in for the host app's callback that finishes an uploaded temp file for the caller's business.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface IFileUploaderBusinessCallback {
    void onTempFileUploader(FileUploadTaskInfo taskInfo, String remotePath, int code);
}
