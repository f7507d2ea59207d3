// Stand-in for the host app's OnGetFSMailBindingCallback.
package com.mibetra.fs.pluginapi.fsmail.callbacks;

public interface OnGetFSMailBindingCallback {
    Object onSuccess(boolean a0);
    Object onFailed(com.sybefen.fshttp.web.http.WebApiFailureType a0, int a1, String a2, int a3, int a4);
}
