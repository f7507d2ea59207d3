/*
 * Forwards each plugin contact-sync request to ContactSyncController.syncContacts on its
 * singleton.
 */
package com.sybefen.plugin.crm.contact.sync;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.IContactSyncListener;

public class ContactSyncReceiver implements IContactSyncListener {
	@Override
	public void synContact() {
		ContactSyncController.getInstance().syncContacts();
	}
}
