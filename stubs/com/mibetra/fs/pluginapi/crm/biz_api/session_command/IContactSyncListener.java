// Stand-in for the host app's IContactSyncListener.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IContactSyncListener {
    Object synContact();
}
