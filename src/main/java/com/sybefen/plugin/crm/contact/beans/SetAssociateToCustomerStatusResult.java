/*
 * Wraps a single ContactInfo, not a list despite the field name, read from JSON key M1.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

public class SetAssociateToCustomerStatusResult {
	@JSONField(name = "M1")
	public ContactInfo mContacts;

	public SetAssociateToCustomerStatusResult() {
	}

	/**
	 * The no-arg constructor leaves mContacts null.
	 */
	@com.alibaba.fastjson.annotation.JSONCreator
	public SetAssociateToCustomerStatusResult(@JSONField(name = "M1") ContactInfo contacts) {
		mContacts = contacts;
	}
}
