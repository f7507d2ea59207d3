// Stand-in for the host app's FileUploadAbstractVo.
package com.mibetra.fs.pluginapi.fileserver.upload;

public class FileUploadAbstractVo {
}
