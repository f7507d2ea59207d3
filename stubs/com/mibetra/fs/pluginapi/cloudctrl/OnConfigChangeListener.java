// Stand-in for the host app's listener of remote configuration changes.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface OnConfigChangeListener {
    void onConfigChanged(String key, String oldValue, String newValue);
}
