// Stand-in for the host app's IFileUploader.
package com.mibetra.fs.pluginapi.fileserver;

public interface IFileUploader {
}
