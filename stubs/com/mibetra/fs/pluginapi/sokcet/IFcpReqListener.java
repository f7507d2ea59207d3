// Stand-in for the host app's IFcpReqListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpReqListener {
    Object getResultType();
    Object onSuccess(com.mibetra.fs.pluginapi.sokcet.FcpReqParam a0, Object a1);
    Object onFailed(com.mibetra.fs.pluginapi.sokcet.FcpReqParam a0, Object a1);
    Object onProgress(com.mibetra.fs.pluginapi.sokcet.FcpReqParam a0, int a1, int a2);
}
