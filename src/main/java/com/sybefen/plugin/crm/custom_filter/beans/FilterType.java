/*
 * Declares FilterType, a class with no fields or methods.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

public class FilterType {
}
