// Stand-in for the host app's IFSMailSendStatus.
package com.sybefen.dataimpl.jsapi;

public interface IFSMailSendStatus {
    Object callback(com.mibetra.fs.pluginapi.fsmail.models.FSMailModel a0, boolean a1);
}
