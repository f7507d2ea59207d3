// Stand-in for the host app's FsLocationListener.
package com.mibetra.fs.pluginapi.location;

public interface FsLocationListener {
}
