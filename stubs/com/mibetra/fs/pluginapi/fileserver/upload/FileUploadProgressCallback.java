// Stand-in for the host app's FileUploadProgressCallback.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadProgressCallback {
}
