/*
 * A plain mutable holder whose fields are set directly and never checked against each other, so a
 * row may carry both a field and a custom view.
 */
package com.sybefen.plugin.crm.filter.beans;

import android.view.View;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

/**
 * A row of the filter panel's left column: a filter field with its editor, or a custom row (such
 * as the scene list) with its own view. hasFilter marks a row whose value differs from the default.
 */
public class FilterItemWrapper {
    public FilterItemInfo itemInfo;
    public CrmModelView modelView;
    public boolean isCustomItem = false;
    public View customView;
    public String title = "";
    public boolean hasFilter = false;

    public boolean isFieldItem() {
        // A custom row is never a field row, even when itemInfo is set.
        return itemInfo != null && !isCustomItem;
    }
}
