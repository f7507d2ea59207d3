// Stand-in for the host app's ICloudCtrl.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface ICloudCtrl {
    boolean getBooleanConfig(String a0, boolean a1);
    String getStringConfig(String a0, String a1);
    void registerConfigChangedListener(com.mibetra.fs.pluginapi.cloudctrl.OnConfigChangeListener a0);
    Object unregisterConfigChangedListener(com.mibetra.fs.pluginapi.cloudctrl.OnConfigChangeListener a0);
}
