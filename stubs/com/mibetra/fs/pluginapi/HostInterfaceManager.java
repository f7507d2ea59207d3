// Stand-in for the host app's HostInterfaceManager.
package com.mibetra.fs.pluginapi;

public class HostInterfaceManager {
}
