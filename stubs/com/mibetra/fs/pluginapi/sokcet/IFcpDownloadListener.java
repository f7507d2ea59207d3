// Stand-in for the host app's IFcpDownloadListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpDownloadListener {
}
