// Stand-in for the host app's IFileServer.
package com.mibetra.fs.pluginapi.fileserver;

public interface IFileServer {
}
