// Stand-in for the host app's FileServiceBinder.
package com.mibetra.fs.pluginapi.fileserver;

public class FileServiceBinder {
    private com.mibetra.fs.pluginapi.fileserver.IFileServer server;
    public com.mibetra.fs.pluginapi.fileserver.IFileServer getServer() {
        return server;
    }
}
