package com.sybefen.plugin.crm.contact.event;

/**
 * 修改联系人事件.
 */
public class ContactUpdateEvent {
}
