// Stand-in for the host app's answer callback of the mail-binding check.
package com.mibetra.fs.pluginapi.fsmail.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;

public interface OnGetFSMailBindingCallback {
    void onSuccess(boolean isBinding);

    void onFailed(WebApiFailureType failureType, int errCode, String message, int extraCode, int extraSubCode);
}
