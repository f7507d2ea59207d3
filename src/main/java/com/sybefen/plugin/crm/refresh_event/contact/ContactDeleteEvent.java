/*
 * Wraps a contact's id string in a public field as an event.
 */
package com.sybefen.plugin.crm.refresh_event.contact;

public class ContactDeleteEvent {

	public String contactId;

	public ContactDeleteEvent(String id) {

		contactId = id;
	}

}
