/*
 * Declares a public class that has no fields or methods.
 */
package com.sybefen.plugin.crm.common_view.adapter;

public class FilterSelectItem {
}
