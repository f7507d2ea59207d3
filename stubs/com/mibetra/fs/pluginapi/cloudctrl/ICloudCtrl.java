// Stand-in for the host app's remote configuration.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface ICloudCtrl {
    boolean getBooleanConfig(String key, boolean def);

    String getStringConfig(String key, String def);

    void registerConfigChangedListener(OnConfigChangeListener listener);

    void unregisterConfigChangedListener(OnConfigChangeListener listener);
}
