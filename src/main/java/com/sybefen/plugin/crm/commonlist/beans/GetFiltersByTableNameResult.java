/*
 * Response body of the filters-by-table-name request, read by fastjson with keys M1 to M3 mapped
 * onto filter scenes, filter items and sort options. fastjson builds it through the annotated
 * constructor, and the empty constructor allows filling it field by field. A list whose key is
 * missing stays null.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.io.Serializable;
import java.util.List;

public class GetFiltersByTableNameResult implements Serializable {

    @JSONField(name = "M1")
    public List<FilterMainInfo> filterMains;

    @JSONField(name = "M2")
    public List<FilterItemInfo> filterItems;

    @JSONField(name = "M3")
    public List<OrderbyInfo> orderbys;


    public GetFiltersByTableNameResult() {
    }

    @JSONCreator
    public GetFiltersByTableNameResult(@JSONField(name = "M1") List<FilterMainInfo> filterMains,
                                       @JSONField(name = "M2") List<FilterItemInfo> filterItems,
                                       @JSONField(name = "M3") List<OrderbyInfo> orderbys) {
        this.filterMains = filterMains;
        this.filterItems = filterItems;
        this.orderbys = orderbys;
    }
}
