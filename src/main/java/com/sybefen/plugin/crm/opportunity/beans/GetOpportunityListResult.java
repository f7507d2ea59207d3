/*
 * Wraps a JSON response whose key M1 holds the opportunity list; Jackson uses the annotated
 * constructor, while the no-argument constructor leaves the list null.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GetOpportunityListResult implements Serializable {

    public GetOpportunityListResult() {
    }

    @JsonCreator
    public GetOpportunityListResult(@JsonProperty("M1") List<OpportunityInfo> mOpportunityList) {
        this.mOpportunityList = mOpportunityList;
    }

    @JsonProperty("M1")
    public List<OpportunityInfo> mOpportunityList;

}
