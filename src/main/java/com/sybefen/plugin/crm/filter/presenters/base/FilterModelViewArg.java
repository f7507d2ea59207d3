/*
 * The input handed to each filter presenter. FilterModelViewController uses filterItem.fieldName
 * as the editor's id, so a null filterItem gives a null id.
 */
package com.sybefen.plugin.crm.filter.presenters.base;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;

import java.util.List;

/**
 * What a filter presenter builds an editor from: the field, the conditions to prefill it with
 * (may be null) and the view class asking.
 */
public class FilterModelViewArg {
    public FilterItemInfo filterItem;
    public List<FilterConditionInfo> conditions;
    /**
     * A raw Class, so any class is accepted without a type check.
     */
    public Class viewClass;

    public FilterModelViewArg(FilterItemInfo filterItem, List<FilterConditionInfo> conditions, Class viewClass) {
        this.filterItem = filterItem;
        this.conditions = conditions;
        this.viewClass = viewClass;
    }
}
