/*
 * Carries the paging parameters of an approval list request as a serializable bean.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Page request of the approval lists: 1-based page number and page size.
 */
public class PaasWorkflowPageEntity implements Serializable {
    private int pageNumber;
    private int pageSize;

    /**
     * Using the same JSON key on the getter and the setter makes fastjson write and read
     * pageNumber as M1; pageSize likewise uses M2.
     */
    @JSONField(name = "M1")
    public int getPageNumber() {
        return pageNumber;
    }

    @JSONField(name = "M1")
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @JSONField(name = "M2")
    public int getPageSize() {
        return pageSize;
    }

    @JSONField(name = "M2")
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
