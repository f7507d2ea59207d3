// Stand-in for the host app's FileServiceBinder.
package com.mibetra.fs.pluginapi.fileserver;

public class FileServiceBinder {
}
