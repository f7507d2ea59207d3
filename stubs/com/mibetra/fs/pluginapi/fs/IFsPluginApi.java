// Stand-in for the host app's IFsPluginApi.
package com.mibetra.fs.pluginapi.fs;

public interface IFsPluginApi {
    void go2HandWriteSignAct(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1);
}
