// Stand-in for the host app's callback of a socket request.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpReqListener {
    Class getResultType();

    void onSuccess(FcpReqParam param, Object result);

    void onFailed(FcpReqParam param, Object errorInfo);

    void onProgress(FcpReqParam param, int total, int current);
}
