/*
 * Gives each filter view argument an id equal to its itemInfo's field name.
 * FilterModelViewController passes an instance to its base class.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

class FilterModelViewController$1 implements IArgIdProvider<FilterModelViewArg> {
    @Override
    public String getId(FilterModelViewArg obj) {
        return getFieldId(obj);
    }

    public String getFieldId(final FilterModelViewArg filterModelViewArg) {
        // The nested checks return null, instead of throwing, when either the argument or its
        // itemInfo is null.
        return (filterModelViewArg != null) ? ((filterModelViewArg.itemInfo != null) ? filterModelViewArg.itemInfo.fieldName : null) : null;
    }
}
