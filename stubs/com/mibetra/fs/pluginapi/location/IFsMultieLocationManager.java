// Stand-in for the host app's location service; the location library's service plus the host's address completion.
package com.mibetra.fs.pluginapi.location;

import com.sybefen.location.api.IFsMultiLocationManager;

public interface IFsMultieLocationManager extends IFsMultiLocationManager {
    /** Fills in what the host knows about the place of a city code (the country name). */
    void fillInLocationInfo(com.sybefen.location.api.FsLocationResult location, String cityCode);
}
