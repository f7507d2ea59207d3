// Stand-in for the host app's ISyncListener.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface ISyncListener {
    Object synContact();
}
