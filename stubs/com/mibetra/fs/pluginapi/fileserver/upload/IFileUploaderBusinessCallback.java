// Stand-in for the host app's IFileUploaderBusinessCallback.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface IFileUploaderBusinessCallback {
}
