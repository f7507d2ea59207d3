// Stand-in for the host app's FileUploadStateCallback.
package com.mibetra.fs.pluginapi.fileserver.upload;

public interface FileUploadStateCallback {
}
