/*
 * Wraps a single ContactInfo reference in a public field as an event.
 */
package com.sybefen.plugin.crm.refresh_event.contact;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

public class ContactAddEvent {

	public ContactInfo contactInfo;

	public ContactAddEvent(ContactInfo info) {

		contactInfo = info;
	}

}
