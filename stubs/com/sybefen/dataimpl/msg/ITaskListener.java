// Stand-in for the host app's callback of a messenger task.
package com.sybefen.dataimpl.msg;

public interface ITaskListener {
    void onProgress(Object data, int bytesRead, int totalSize);

    void onSuccess(Object result);

    void onFailed(Object errorCode);
}
