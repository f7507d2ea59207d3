// Stand-in for the host app's FileUploadTaskInfo.
package com.mibetra.fs.pluginapi.fileserver.upload;

public class FileUploadTaskInfo {
}
