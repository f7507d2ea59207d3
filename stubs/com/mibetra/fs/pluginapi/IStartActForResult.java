// Stand-in for the host app's IStartActForResult.
package com.mibetra.fs.pluginapi;

public interface IStartActForResult {
}
