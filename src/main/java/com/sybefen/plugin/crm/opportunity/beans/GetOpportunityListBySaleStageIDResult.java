/*
 * Holds the opportunities returned for a sale stage, together with a total count and an expected
 * sales amount, read by fastjson from keys M1 to M3.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;

import java.util.List;

public class GetOpportunityListBySaleStageIDResult {
    @JSONField(name = "M1")
    public List<OpportunityInfo> opportunityList;
    @JSONField(name = "M2")
    public int totalCount;
    /**
     * The amount arrives as a string and is not converted here, so any arithmetic on it needs
     * parsing first.
     */
    @JSONField(name = "M3")
    public String totalExpectedSalesAmount;

    public GetOpportunityListBySaleStageIDResult() {
    }

    /**
     * Fastjson builds the object through this constructor, which stores all three values exactly
     * as received.
     */
    @JSONCreator
    public GetOpportunityListBySaleStageIDResult(@JSONField(name = "M1") List<OpportunityInfo> opportunityList,
                                                 @JSONField(name = "M2") int totalCount,
                                                 @JSONField(name = "M3") String totalExpectedSalesAmount) {
        this.opportunityList = opportunityList;
        this.totalCount = totalCount;
        this.totalExpectedSalesAmount = totalExpectedSalesAmount;
    }
}
