// Stand-in for the host app's IPickTime.
package com.mibetra.fs.pluginapi;

public interface IPickTime {
}
