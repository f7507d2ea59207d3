/*
 * Wraps the list of FilterScene entries, mapped to JSON key M1 through the accessors; the list
 * stays null until set or parsed.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FindFilterByApiNameResult {
    @JSONField(name = "M1")
    public List<FilterScene> getFilterInfos() {
        return filterInfos;
    }

    @JSONField(name = "M1")
    public void setFilterInfos(List<FilterScene> filterInfos) {
        this.filterInfos = filterInfos;
    }

    private List<FilterScene> filterInfos;

}
