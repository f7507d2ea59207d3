// Stand-in for the host app's OnGetFSMailBindingCallback.
package com.mibetra.fs.pluginapi.fsmail.callbacks;

public interface OnGetFSMailBindingCallback {
}
