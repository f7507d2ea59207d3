/*
 * A plain bean that fastjson fills from a condition group; the JSONField names bind connector and
 * filters to JSON keys of the same names.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of query conditions, joined by the connector (AND / OR).
 */
public class Where implements Serializable {
    @JSONField(name = "connector")
    public String connector;
    @JSONField(name = "filters")
    public List<FilterInfo> filters = new ArrayList<>();

    public List<FilterInfo> getFilters() {
        return filters;
    }
}
