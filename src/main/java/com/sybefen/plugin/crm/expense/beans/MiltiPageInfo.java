/*
 * Paging metadata shared by list responses: page size, page number, page count, total count, a
 * more-pages flag, and a filter type with view title, tips and error text. Every field is final
 * and set only by the JSONCreator constructor, so a subclass must pass each value up through
 * super, as GetApproveDetailResponse does.
 */
package com.sybefen.plugin.crm.expense.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class MiltiPageInfo {
    @JSONField(name = "a")
    public final int pageSize;
    /**
     * After each successful load, the fragment copies this value into its currentPage.
     */
    @JSONField(name = "b")
    public final int pageNumber;
    @JSONField(name = "c")
    public final int pageCount;
    @JSONField(name = "d")
    public final int totalCount;
    @JSONField(name = "e")
    public final boolean hasMore;
    @JSONField(name = "w")
    public final int filterType;
    @JSONField(name = "x")
    public final String viewTitle;
    @JSONField(name = "y")
    public final String viewTips;
    @JSONField(name = "z")
    public final String viewError;

    /**
     * Subclass creators read the same JSON object, so the keys here must stay identical to the
     * ones they bind.
     */
    @JSONCreator
    public MiltiPageInfo(@JSONField(name = "a") int pageSize,
                         @JSONField(name = "b") int pageNumber,
                         @JSONField(name = "c")int pageCount,
                         @JSONField(name = "d")int totalCount,
                         @JSONField(name = "e")boolean hasMore,
                         @JSONField(name = "w")int filterType,
                         @JSONField(name = "x")String viewTitle,
                         @JSONField(name = "y")String viewTips,
                         @JSONField(name = "z")String viewError){
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        this.totalCount = totalCount;
        this.hasMore = hasMore;
        this.filterType = filterType;
        this.viewTitle = viewTitle;
        this.viewTips = viewTips;
        this.viewError = viewError;
    }
}
