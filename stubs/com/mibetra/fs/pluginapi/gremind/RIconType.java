// Stand-in for the host app's RIconType.
package com.mibetra.fs.pluginapi.gremind;

public enum RIconType {
    WARN;
}
