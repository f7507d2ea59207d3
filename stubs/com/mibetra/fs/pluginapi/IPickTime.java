// Stand-in for the host app's IPickTime.
package com.mibetra.fs.pluginapi;

public interface IPickTime {
    void go2PickTime(android.app.Activity a0, int a1);
    void go2PickTime(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1);
}
