// Stand-in for the host app's IFileUploaderBusinessCallback.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface IFileUploaderBusinessCallback {
    void onTempFileUploader(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo a0, String a1, int a2);
}
