// Stand-in for the host app's IFcpUploadListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpUploadListener {
    Object getResultType();
    Object onSuccess(com.mibetra.fs.pluginapi.sokcet.FcpUploadParam a0, Object a1);
    Object onFailed(com.mibetra.fs.pluginapi.sokcet.FcpUploadParam a0, Object a1);
    Object onProgress(com.mibetra.fs.pluginapi.sokcet.FcpUploadParam a0, int a1, int a2);
}
