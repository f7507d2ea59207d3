/*
 * Holds the opportunity list, under key M1, returned for a stage-change list request.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, unlike the query and sale-stage list results. Java serialization of an
 * instance also needs the list and its elements to be serializable.
 */
public class GetOpportunityChangeStageListResult implements Serializable {
    @JSONField(name = "M1")
    public List<OpportunityInfo> opportunityList;

    public GetOpportunityChangeStageListResult() {
    }

    @JSONCreator
    public GetOpportunityChangeStageListResult(@JSONField(name = "M1") List<OpportunityInfo> opportunityList) {
        this.opportunityList = opportunityList;
    }
}
