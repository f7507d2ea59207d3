// Stand-in for the host app's SelectInDepLevelConfig.
package com.mibetra.fs.pluginapi.contact.beans;

public class SelectInDepLevelConfig {
    public static class Builder {
    }
}
