// Stand-in for the host app's GetUserCallback.
package com.mibetra.fs.pluginapi;

public interface GetUserCallback {
}
