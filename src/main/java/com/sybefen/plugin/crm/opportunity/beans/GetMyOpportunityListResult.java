/*
 * Holds the opportunity list returned for the my-list request, read from key M1.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;

import java.util.List;

public class GetMyOpportunityListResult {
    @JSONField(name = "M1")
    public List<OpportunityInfo> opportunityList;//商机信息列表

    public GetMyOpportunityListResult() {
    }

    /**
     * Marked for fastjson; the list is stored as given, not copied.
     */
    @JSONCreator
    public GetMyOpportunityListResult(@JSONField(name = "M1") List<OpportunityInfo> opportunityList) {
        this.opportunityList = opportunityList;
    }
}
