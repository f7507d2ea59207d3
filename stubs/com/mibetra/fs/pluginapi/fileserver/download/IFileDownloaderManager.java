// Stand-in for the host app's IFileDownloaderManager.
package com.mibetra.fs.pluginapi.fileserver.download;

public interface IFileDownloaderManager {
}
