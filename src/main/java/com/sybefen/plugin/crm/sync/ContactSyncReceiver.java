/*
 * Receives a contact-sync request through IContactSyncListener and hands it to the shared
 * ContactSyncController.
 */
package com.sybefen.plugin.crm.sync;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.IContactSyncListener;
import com.sybefen.plugin.crm.contact.sync.ContactSyncController;

public class ContactSyncReceiver implements IContactSyncListener {
    @Override
    public void synContact() {
        ContactSyncController.getInstance().syncContacts();
    }
}
