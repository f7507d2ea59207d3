// Stand-in for the host app's file viewer.
package com.mibetra.fs.pluginapi;

import android.app.Activity;

public interface IFileViewer {
    void go2ViewFile(Activity activity, String filePath, String fileName, String privilege, long fileSize, boolean showUtilsBar, int fileType);
}
