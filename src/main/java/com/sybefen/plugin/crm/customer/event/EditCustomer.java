/*
 * Carries no data; receivers can tell it apart only by type.
 */
package com.sybefen.plugin.crm.customer.event;

public class EditCustomer {
}
