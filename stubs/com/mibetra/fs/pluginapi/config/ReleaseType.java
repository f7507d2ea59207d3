// Stand-in for the host app's build kind.
package com.mibetra.fs.pluginapi.config;

public enum ReleaseType {
    DEV("dev"), BETA("beta"), RELEASE("release");

    private final String key;

    ReleaseType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
