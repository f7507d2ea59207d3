// Stand-in for the host app's IFsMultieLocationManager.
package com.mibetra.fs.pluginapi.location;

public interface IFsMultieLocationManager {
    void registerLocationListener(com.mibetra.fs.pluginapi.location.FsLocationListener a0);
    Object unRegisterLocationListener(com.mibetra.fs.pluginapi.location.FsLocationListener a0);
}
