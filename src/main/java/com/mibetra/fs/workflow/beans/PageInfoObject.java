/*
 * Paging info mapped from key M1 (page number), M2 (page size) and M3 (total count). The fields
 * are declared in a different order from the keys, so the annotations alone decide the mapping.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageInfoObject implements Serializable {
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    private long totalCount;
    private long pageNumber;
    private long pageSize;
    @JSONField(name = "M1")
    public long getPageNumber() {
        return pageNumber;
    }
    @JSONField(name = "M1")
    public void setPageNumber(long pageNumber) {
        this.pageNumber = pageNumber;
    }
    @JSONField(name = "M2")
    public long getPageSize() {
        return pageSize;
    }
    @JSONField(name = "M2")
    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
    @JSONField(name = "M3")
    public long getTotalCount() {
        return totalCount;
    }
    @JSONField(name = "M3")
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

}
