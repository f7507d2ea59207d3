/*
 * Declares an empty class with no fields or methods.
 */
package com.sybefen.plugin.crm.custom_field.beans;

public class FieldType {
}
