// Stand-in for the host app's ISelectNetDiskFile.
package com.mibetra.fs.pluginapi;

public interface ISelectNetDiskFile {
    void go2SelectFile(android.app.Activity a0, int a1, android.content.ComponentName a2);
    void go2SelectFile(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, android.content.ComponentName a2);
}
