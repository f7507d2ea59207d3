// Stand-in for the host app's OnConfigChangeListener.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface OnConfigChangeListener {
}
