/*
 * Wraps a ContactInfo in a public field; the constructor stores the given reference.
 */
package com.sybefen.plugin.crm.refresh_event.contact;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

public class ContactUpdateEvent {

	public ContactInfo contactInfo;

	public ContactUpdateEvent(ContactInfo info) {

		contactInfo = info;
	}

}
