/*
 * Receives the session command to sync field permissions and forwards the employee id to the
 * controller's syncAuth; the action string is not used.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.IUDFAuthSyncListener;

public class UDFAuthSyncReceiver implements IUDFAuthSyncListener {
    @Override
    public void syncUDFAuth(long empId, String action) {
        UDFAuthSyncController.getInstance().syncAuth(empId);
    }
}
