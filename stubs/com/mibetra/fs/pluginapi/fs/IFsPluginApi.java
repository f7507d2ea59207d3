// Stand-in for the host app's IFsPluginApi.
package com.mibetra.fs.pluginapi.fs;

public interface IFsPluginApi {
}
