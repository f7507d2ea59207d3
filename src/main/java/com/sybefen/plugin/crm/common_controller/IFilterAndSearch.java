/*
 * Declares an empty marker interface for filter-and-search components.
 */
package com.sybefen.plugin.crm.common_controller;

public interface IFilterAndSearch {
	
}
