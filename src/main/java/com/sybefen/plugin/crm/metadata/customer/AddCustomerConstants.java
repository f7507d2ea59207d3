/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybefen.plugin.crm.metadata.customer;

public class AddCustomerConstants {
}
