/*
 * One row of the filter list. It is either a filter item backed by a FilterItemInfo and its
 * ModelView, or a custom row that supplies its own View. A row with no filterInfo and customView
 * false is neither.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import android.view.View;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;

public class FilterItemWrapper {
    public FilterItemInfo filterInfo;
    public boolean customView = false;
    public View view;
    public ModelView modelView;
    public String title = "";
    public boolean modified = false;

    public boolean isFilterItem() {
        return filterInfo != null && !customView;
    }
}
