/*
 * Wraps a list of FilterItemInfo that fastjson reads from key M1 through the @JSONCreator
 * constructor. The list is stored as given and may be null.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetFilterItemsByTableNameResult {
    @JSONField(name = "M1")
    public List<FilterItemInfo> filterItems;

    public GetFilterItemsByTableNameResult() {
    }

    @JSONCreator
    public GetFilterItemsByTableNameResult(@JSONField(name = "M1") List<FilterItemInfo> filterItems) {
        this.filterItems = filterItems;
    }
}
