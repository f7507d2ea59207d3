/*
 * Response body filled by fastjson. A list stays null when its key is absent from the response, so
 * each list is checked before use.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A list's scenes, filter fields and sort options.
 */
public class GetFiltersByTableNameResult implements Serializable {
    @JSONField(name = "M1")
    public List<FilterMainInfo> filterMains;
    @JSONField(name = "M2")
    public List<FilterItemInfo> filterItems;
    @JSONField(name = "M3")
    public List<OrderbyInfo> orderbys;
}
