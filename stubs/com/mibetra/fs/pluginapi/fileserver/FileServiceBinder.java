// Stand-in for the host app's binder of its file service: hands the bound caller the file server.
package com.mibetra.fs.pluginapi.fileserver;

import android.os.Binder;

public class FileServiceBinder extends Binder {
    private final IFileServer server;

    public FileServiceBinder(IFileServer server) {
        this.server = server;
    }

    public IFileServer getServer() {
        return server;
    }
}
