// Stand-in for the host app's IStartActForResult.
package com.mibetra.fs.pluginapi;

public interface IStartActForResult {
    void startActivityForResult(android.content.Intent a0, int a1);
}
