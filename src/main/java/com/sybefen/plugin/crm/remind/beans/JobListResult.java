/*
 * Holds one page of import job entries together with the paging figures that place it: page
 * number, page count, page size and overall total. Fields are private and exposed to fastjson
 * through getter and setter pairs keyed M1 to M5.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class JobListResult implements Serializable {
    /**
     * Items is null, not empty, when the response omits key M1, since the field has no initial
     * value.
     */
    private List<JobListItem> items;
    private int pageNumber;
    private int pageCount;
    private int pageSize;
    private int totalCount;

    @JSONField(name = "M1")
    public List<JobListItem> getItems() {
        return items;
    }

    @JSONField(name = "M1")
    public void setItems(List<JobListItem> items) {
        this.items = items;
    }

    @JSONField(name = "M2")
    public int getPageNumber() {
        return pageNumber;
    }

    @JSONField(name = "M2")
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @JSONField(name = "M3")
    public int getPageCount() {
        return pageCount;
    }

    @JSONField(name = "M3")
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @JSONField(name = "M4")
    public int getPageSize() {
        return pageSize;
    }

    @JSONField(name = "M4")
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @JSONField(name = "M5")
    public int getTotalCount() {
        return totalCount;
    }

    @JSONField(name = "M5")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
