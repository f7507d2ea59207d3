// Stand-in for the host app's FileUploadStateCallback.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadStateCallback {
    Object onProgressChanged(int a0, int a1, int a2);
    Object onStateChanged(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo a0, int a1);
    Object retryUpload(int a0);
    Object cancelUpload(int a0);
}
