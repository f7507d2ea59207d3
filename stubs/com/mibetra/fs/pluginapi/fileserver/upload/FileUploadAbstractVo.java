// Stand-in for the host app's base of what a caller attaches to an upload task.
package com.mibetra.fs.pluginapi.fileserver.upload;

import java.io.Serializable;

public abstract class FileUploadAbstractVo implements Serializable {
}
