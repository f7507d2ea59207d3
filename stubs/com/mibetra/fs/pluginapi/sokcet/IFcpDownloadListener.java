// Stand-in for the host app's IFcpDownloadListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpDownloadListener {
    Object onSuccess(com.mibetra.fs.pluginapi.sokcet.FcpDownloadParam a0, String a1);
    Object onFailed(com.mibetra.fs.pluginapi.sokcet.FcpDownloadParam a0, Object a1);
    Object onProgress(com.mibetra.fs.pluginapi.sokcet.FcpDownloadParam a0, int a1, int a2);
}
