/*
 * Declares a type with no fields or methods, so any use of it can rely only on its type.
 */
package com.sybefen.plugin.crm.metadata.customeraccount.events;

public class CustomerAccountUpdateEvent {
}
