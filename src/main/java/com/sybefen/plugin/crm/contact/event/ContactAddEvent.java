package com.sybefen.plugin.crm.contact.event;

/**
 * 添加联系人事件.
 */
public class ContactAddEvent {
}
