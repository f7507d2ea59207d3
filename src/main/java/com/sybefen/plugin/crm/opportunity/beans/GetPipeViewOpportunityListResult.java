/*
 * Holds the pipeline view reply: the sale stages under key M1, each an
 * OpportunitySaleActionStageInfo.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetPipeViewOpportunityListResult {
    @JSONField(name = "M1")
    public List<OpportunitySaleActionStageInfo> saleActionStageList;

    public GetPipeViewOpportunityListResult() {
    }

    /**
     * Fastjson builds the object through this constructor; the stage list is kept as passed.
     */
    @JSONCreator
    public GetPipeViewOpportunityListResult(@JSONField(name = "M1") List<OpportunitySaleActionStageInfo> saleActionStageList) {
        this.saleActionStageList = saleActionStageList;
    }
}
