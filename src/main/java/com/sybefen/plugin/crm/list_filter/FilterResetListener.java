/*
 * Declares a single no-argument callback that resets a filter.
 */
package com.sybefen.plugin.crm.list_filter;

public interface FilterResetListener {
	
    void resetFilter();
}
