/*
 * Forwards the plugin API's synContact callback to the contact sync controller, which starts a
 * contact sync.
 */
package com.sybefen.plugin.crm.sync;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.ISyncListener;
import com.sybefen.plugin.crm.contact.sync.ContactSyncController;

public class SyncReceiver implements ISyncListener {
    @Override
    public void synContact() {
        ContactSyncController.getInstance().syncContacts();
    }
}
