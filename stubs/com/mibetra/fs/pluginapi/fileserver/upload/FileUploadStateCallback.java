// Stand-in for the host app's listener of upload task states.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadStateCallback {
    void onStateChanged(FileUploadTaskInfo taskInfo, int state);

    /** The user asks to upload a failed task again. */
    default void retryUpload(int taskId) {
    }

    /** The user asks to stop a task. */
    default void cancelUpload(int taskId) {
    }
}
