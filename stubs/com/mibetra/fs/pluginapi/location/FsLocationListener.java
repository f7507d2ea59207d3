// Stand-in for the host app's FsLocationListener.
package com.mibetra.fs.pluginapi.location;

public interface FsLocationListener {
    Object onLocationReceived(com.mibetra.fs.pluginapi.location.FsLocationResult a0, int a1);
}
