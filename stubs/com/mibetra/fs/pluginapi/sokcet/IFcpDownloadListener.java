// Stand-in for the host app's callback of a socket download.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpDownloadListener {
    void onSuccess(FcpDownloadParam param, String file);

    void onFailed(FcpDownloadParam param, Object errorInfo);

    void onProgress(FcpDownloadParam param, int total, int current);
}
