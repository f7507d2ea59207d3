/*
 * Carries paging numbers: page size, page number, page count and total count under keys M1 to M4.
 * fastjson builds it through the annotated constructor, and the no-argument constructor leaves all
 * four at zero.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class HPagingInfo {
    @JSONField(name = "M1")
    public int pageSize;

    @JSONField(name = "M2")
    public int pageNumber;

    @JSONField(name = "M3")
    public int pageCount;

    @JSONField(name = "M4")
    public int totalCount;

    /**
     * Stores the values as given. Nothing checks that pageCount agrees with totalCount and
     * pageSize; for example, 45 records at 20 per page would be 3 pages.
     */
    @JSONCreator
    public HPagingInfo(@JSONField(name = "M1") int pageSize, @JSONField(name = "M2") int pageNumber, @JSONField(name = "M3") int pageCount, @JSONField(name = "M4") int totalCount) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        this.totalCount = totalCount;
    }

    public HPagingInfo() {
    }
}
