// Stand-in for the host app's listener of a session sync command.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface ISyncListener {
    void synContact();
}
