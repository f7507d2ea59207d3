// Stand-in for the host app's OnConfigChangeListener.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface OnConfigChangeListener {
    Object onConfigChanged(String a0, String a1, String a2);
}
