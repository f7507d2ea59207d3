// Stand-in for the host app's listener of a mail's sending result.
package com.sybefen.dataimpl.jsapi;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;

public interface IFSMailSendStatus {
    void callback(FSMailModel model, boolean isSuccess);
}
