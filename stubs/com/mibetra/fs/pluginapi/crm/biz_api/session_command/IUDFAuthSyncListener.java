// Stand-in for the host app's IUDFAuthSyncListener.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IUDFAuthSyncListener {
    Object syncUDFAuth(long a0, String a1);
}
