// Stand-in for the host app's PluginFsLocationResult.
package com.mibetra.fs.pluginapi.location;

public class PluginFsLocationResult {
}
