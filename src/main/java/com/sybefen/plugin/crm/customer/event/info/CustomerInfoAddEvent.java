/*
 * Carries no fields; receivers can tell it apart only by type.
 */
package com.sybefen.plugin.crm.customer.event.info;

public class CustomerInfoAddEvent {
}
