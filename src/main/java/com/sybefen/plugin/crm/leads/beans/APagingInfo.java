/*
 * Holds paging data exchanged as JSON: page size, current page number, page count and total record
 * count, mapped to the short keys M1 through M4.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class APagingInfo implements Serializable {
    /**
     * <pre>
     * 分页信息定义
     * </pre>
     */

    /**
     * 每页个数
     */
    @JSONField(name = "M1")
    public int mPageSize;
    /**
     * 当前页码
     */
    @JSONField(name = "M2")
    public int mPageNumber;
    /**
     * 总页数
     */
    @JSONField(name = "M3")
    public int mPageCount;
    /**
     * 总记录数
     */
    @JSONField(name = "M4")
    public int mTotalCount;

    public APagingInfo() {

    }

    /**
     * Fastjson builds the object through this constructor, matching each parameter to its key; the
     * empty constructor above leaves all four counts at zero.
     */
    @JSONCreator
    public APagingInfo(
            @JSONField(name = "M1") int m1,
            @JSONField(name = "M2") int m2,
            @JSONField(name = "M3") int m3,
            @JSONField(name = "M4") int m4
    ) {
        mPageSize = m1;
        mPageNumber = m2;
        mPageCount = m3;
        mTotalCount = m4;
    }

}
