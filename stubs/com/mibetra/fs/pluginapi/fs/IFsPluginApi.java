// Stand-in for the host app's plug-in API (hand-writing signature screen).
package com.mibetra.fs.pluginapi.fs;

import com.mibetra.fs.pluginapi.IStartActForResult;

public interface IFsPluginApi {
    void go2HandWriteSignAct(IStartActForResult starter, int requestCode);
}
