/*
 * Event that carries the deleted contact's id to subscribers.
 */
package com.sybefen.plugin.crm.contact.event;

/**
 * 删除联系人事件.
 */
public class ContactDeleteEvent {

    public String contactId;

    public ContactDeleteEvent(String contactId){
        this.contactId = contactId;
    }
}
