// Stand-in for the host app's location handed to its map screens.
package com.mibetra.fs.pluginapi.location;

public class PluginFsLocationResult extends FsLocationResult {
    public PluginFsLocationResult() {
    }

    public PluginFsLocationResult(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
