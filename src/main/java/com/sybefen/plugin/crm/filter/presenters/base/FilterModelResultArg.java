/*
 * Plain holder filled by a filter presenter and read by
 * FilterModelViewController.toFilterConditions.
 */
package com.sybefen.plugin.crm.filter.presenters.base;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;

/**
 * The conditions one filter editor yields; either may be null.
 */
public class FilterModelResultArg {
    public FilterConditionInfo valueCondition;
    public FilterConditionInfo fieldCondition;
}
