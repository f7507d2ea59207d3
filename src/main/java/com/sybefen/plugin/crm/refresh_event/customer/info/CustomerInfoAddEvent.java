/*
 * Holds no fields or methods, so an instance carries no data beyond its own type.
 */
package com.sybefen.plugin.crm.refresh_event.customer.info;

public class CustomerInfoAddEvent {
}
