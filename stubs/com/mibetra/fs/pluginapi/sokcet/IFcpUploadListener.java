// Stand-in for the host app's callback of a socket upload.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpUploadListener {
    Class getResultType();

    void onSuccess(FcpUploadParam param, Object result);

    void onFailed(FcpUploadParam param, Object errorInfo);

    void onProgress(FcpUploadParam param, int total, int currentLength);
}
