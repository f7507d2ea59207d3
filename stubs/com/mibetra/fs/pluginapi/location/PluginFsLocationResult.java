// Stand-in for the host app's PluginFsLocationResult.
package com.mibetra.fs.pluginapi.location;

public class PluginFsLocationResult {
    private String address;
    public PluginFsLocationResult(double a0, double a1) {
    }
    public PluginFsLocationResult() {
    }
    public void setAddress(String a0) {
        address = a0;
    }
}
