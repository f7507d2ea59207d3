// Stand-in for the host app's FileInfo.
package com.mibetra.fs.pluginapi.file.beans;

public class FileInfo {
    public String Name;
    public String Path;
    public long Size;
}
