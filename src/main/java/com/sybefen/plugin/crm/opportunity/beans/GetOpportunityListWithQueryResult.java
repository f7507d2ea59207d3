/*
 * Holds the result of a filtered query: the opportunity list under M1 and a total count under M2.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;

import java.util.List;

public class GetOpportunityListWithQueryResult {
    @JSONField(name = "M1")
    public List<OpportunityInfo> mOpportunityList;
    @JSONField(name = "M2")
    public int mTotalCount;

    public GetOpportunityListWithQueryResult() {
    }

    /**
     * Fastjson fills the m-prefixed fields from the plain-named parameters. The count is its own
     * value from key M2, not derived from the list size.
     */
    @JSONCreator
    public GetOpportunityListWithQueryResult(@JSONField(name = "M1") List<OpportunityInfo> opportunityList,
                                             @JSONField(name = "M2") int totalCount) {
        this.mOpportunityList = opportunityList;
        this.mTotalCount = totalCount;
    }
}
