/*
 * Declares a public class in this package that has no fields or methods.
 */
package com.sybefen.plugin.crm.custom_field;

public class AddOrEditFieldHelper {
}
