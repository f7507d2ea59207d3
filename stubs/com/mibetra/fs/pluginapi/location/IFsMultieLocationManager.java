// Stand-in for the host app's IFsMultieLocationManager.
package com.mibetra.fs.pluginapi.location;

public interface IFsMultieLocationManager {
}
