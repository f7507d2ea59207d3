/*
 * An empty event type with no fields, so only its class identifies it.
 */
package com.sybefen.plugin.crm.remind.event;

public class RemindListRefreshEvent {
}
