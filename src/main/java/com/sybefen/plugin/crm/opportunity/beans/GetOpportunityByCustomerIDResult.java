/*
 * Holds the similar-opportunity list under key M1. The key is declared on the getter and setter,
 * so fastjson reads and writes the value through them rather than through the private field.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetOpportunityByCustomerIDResult {
    private List<SimilarOpportunityInfo> similarOpportunities;

    @JSONField(name = "M1")
    public List<SimilarOpportunityInfo> getOpportunitys() {
        return similarOpportunities;
    }

    @JSONField(name = "M1")
    public void setOpportunitys(List<SimilarOpportunityInfo> similarOpportunities) {
        this.similarOpportunities = similarOpportunities;
    }
}
