/*
 * Declares FilterService, a class with no fields or methods.
 */
package com.sybefen.plugin.crm.custom_filter.api;

public class FilterService{
}
