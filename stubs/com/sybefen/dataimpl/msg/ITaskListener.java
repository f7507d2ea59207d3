// Stand-in for the host app's ITaskListener.
package com.sybefen.dataimpl.msg;

public interface ITaskListener {
    void onSuccess(Object a0);
    void onFailed(Object a0);
    Object onProgress(Object a0, int a1, int a2);
}
