/*
 * An empty class with no fields or methods.
 */
package com.sybefen.plugin.crm.contact.beans;

public class ContactModifyRecordType {
}
