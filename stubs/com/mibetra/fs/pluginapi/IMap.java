// Stand-in for the host app's IMap.
package com.mibetra.fs.pluginapi;

public interface IMap {
}
