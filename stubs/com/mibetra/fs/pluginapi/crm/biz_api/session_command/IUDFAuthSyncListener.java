// Stand-in for the host app's listener of the session command that asks for a user-defined-field authority sync.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IUDFAuthSyncListener {
    void syncUDFAuth(long empId, String action);
}
