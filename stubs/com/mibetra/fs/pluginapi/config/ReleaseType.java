// Stand-in for the host app's ReleaseType.
package com.mibetra.fs.pluginapi.config;

public enum ReleaseType {
    DEV;
    private String key;
    public String getKey() {
        return key;
    }
}
