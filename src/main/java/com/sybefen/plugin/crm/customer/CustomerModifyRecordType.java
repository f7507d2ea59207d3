/*
 * Declares an empty class with no fields or methods.
 */
package com.sybefen.plugin.crm.customer;

public class CustomerModifyRecordType {
}
