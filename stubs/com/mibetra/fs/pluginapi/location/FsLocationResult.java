// Stand-in for the host app's FsLocationResult.
package com.mibetra.fs.pluginapi.location;

public class FsLocationResult {
}
