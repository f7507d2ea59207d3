// Stand-in for the host app's SelectSendRangeConfig.
package com.mibetra.fs.pluginapi.contact.beans;

public class SelectSendRangeConfig {
    public static class Builder {
    }
}
