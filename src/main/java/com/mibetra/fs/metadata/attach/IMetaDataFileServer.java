package com.mibetra.fs.metadata.attach;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;

/**
 * Use to register fileUploader, then upload files.
 */

public interface IMetaDataFileServer extends IFileServer {
}
