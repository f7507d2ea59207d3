/*
 * Bundles what a filter presenter needs to build one field's view: the field itself, the current
 * list of conditions and a view class.
 */
package com.sybefen.plugin.crm.custom_filter.presenters.base;

import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;

import java.util.List;

public class FilterModelViewArg {
    public FilterItemInfo itemInfo;
    public List<FilterConditionInfo> conditions;
    public Class viewClass;

    public FilterModelViewArg(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions, Class viewClass) {
        this.itemInfo = itemInfo;
        this.conditions = conditions;
        this.viewClass = viewClass;
    }
}
