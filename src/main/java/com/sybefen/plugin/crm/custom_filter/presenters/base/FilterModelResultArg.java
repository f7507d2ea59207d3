/*
 * Holds up to two conditions produced by a filter view; either one may be null.
 */
package com.sybefen.plugin.crm.custom_filter.presenters.base;

import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;

public class FilterModelResultArg {
    public FilterConditionInfo valueCondition;
    public FilterConditionInfo fieldCondition;
}
