// Stand-in for the host app's listener of upload progress.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadProgressCallback {
    void onProgressChanged(int taskId, int uploadedBytes, int totalBytes);
}
