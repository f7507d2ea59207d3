// Stand-in for the host app's IFileViewer.
package com.mibetra.fs.pluginapi;

public interface IFileViewer {
    void go2ViewFile(android.app.Activity a0, String a1, String a2, String a3, long a4, boolean a5, int a6);
}
