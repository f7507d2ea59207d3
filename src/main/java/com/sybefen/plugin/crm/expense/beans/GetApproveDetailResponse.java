/*
 * One page of approval records together with the inherited paging fields. The record list uses the
 * key a1, which does not clash with the paging keys a to e and w to z.
 */
package com.sybefen.plugin.crm.expense.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetApproveDetailResponse extends MiltiPageInfo {

    /**
     * Can be null if the JSON has no a1 key; the fragment passes it straight to refreshInfos.
     */
    @JSONField(name = "a1")
    public final List<ApproveDetailResponse> approveDetailInfos;

    /**
     * The key b (pageNumber) is the value the fragment copies into currentPage after a successful
     * load.
     */
    @JSONCreator
    public GetApproveDetailResponse(@JSONField(name = "a1") List<ApproveDetailResponse> approveDetailInfos,
                                    @JSONField(name = "a") int pageSize,
                                    @JSONField(name = "b") int pageNumber,
                                    @JSONField(name = "c") int pageCount,
                                    @JSONField(name = "d") int totalCount,
                                    @JSONField(name = "e") boolean hasMore,
                                    @JSONField(name = "w") int filterType,
                                    @JSONField(name = "x") String viewTitle,
                                    @JSONField(name = "y") String viewTips,
                                    @JSONField(name = "z") String viewError){
        // The inherited paging fields are final, so the creator binds their keys too and hands
        // them on.
        super(pageSize, pageNumber, pageCount, totalCount, hasMore, filterType, viewTitle, viewTips, viewError);
        this.approveDetailInfos = approveDetailInfos;
    }
}
