// Stand-in for the host app's IMap.
package com.mibetra.fs.pluginapi;

public interface IMap {
    void selectSignAddress(android.app.Activity a0, com.mibetra.fs.pluginapi.location.PluginFsLocationResult a1, int a2);
    Object selectAddress(android.app.Activity a0, com.mibetra.fs.pluginapi.location.PluginFsLocationResult a1, boolean a2, int a3);
    Object showAddress(android.app.Activity a0, com.mibetra.fs.pluginapi.location.PluginFsLocationResult a1);
    Object showAddress(android.content.Context a0, com.mibetra.fs.pluginapi.location.PluginFsLocationResult a1);
    Object selectAddress(com.mibetra.fs.pluginapi.IStartActForResult a0, com.mibetra.fs.pluginapi.location.PluginFsLocationResult a1, boolean a2, int a3);
}
