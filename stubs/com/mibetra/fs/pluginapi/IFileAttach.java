// Stand-in for the host app's IFileAttach.
package com.mibetra.fs.pluginapi;

public interface IFileAttach {
    void goToAttach(android.app.Activity a0, int a1, Object a2, Object a3, String a4, android.content.ComponentName a5);
    void goToAttach(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, Object a2, Object a3, String a4, android.content.ComponentName a5);
}
