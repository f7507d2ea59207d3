// Stand-in for the host app's listener of upload task states.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadStateCallback {
    void onStateChanged(FileUploadTaskInfo taskInfo, int state);
}
