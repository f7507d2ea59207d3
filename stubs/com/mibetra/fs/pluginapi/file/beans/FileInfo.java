// Stand-in for the host app's FileInfo.
package com.mibetra.fs.pluginapi.file.beans;

public class FileInfo {
}
