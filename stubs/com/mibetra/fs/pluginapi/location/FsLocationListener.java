// Stand-in for the host app's location listener; a listener of the location library that hands on the host's result type.
package com.mibetra.fs.pluginapi.location;

public abstract class FsLocationListener extends com.sybefen.location.api.FsLocationListener {
    public abstract void onLocationReceived(FsLocationResult result, int resultCode);

    @Override
    public void onLocationReceived(com.sybefen.location.api.FsLocationResult result, int resultCode) {
        onLocationReceived(FsLocationResult.of(result), resultCode);
    }
}
