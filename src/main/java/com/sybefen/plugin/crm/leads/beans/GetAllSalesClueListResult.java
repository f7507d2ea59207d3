/*
 * Result of listing all sales clues: the leads under M1, a quick-search visibility flag under M2
 * and a list of quick counts under M3.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class GetAllSalesClueListResult {
    @JSONField(name = "M1")
    public List<LeadsEntity> salesClues;
    @JSONField(name = "M2")
    public boolean showQuickSearch;
    @JSONField(name = "M3")
    public List<Integer> quickCountList;


    public GetAllSalesClueListResult() {

    }

    /**
     * The parameter named m4 is bound to key M3 by its annotation, so it fills quickCountList; the
     * parameter name plays no part in the match.
     */
    @JSONCreator
    public GetAllSalesClueListResult(
            @JSONField(name = "M1") List<LeadsEntity> clueList,
            @JSONField(name = "M2") boolean m2,
            @JSONField(name = "M3") List<Integer> m4
    ) {
        salesClues = clueList;
        showQuickSearch = m2;
        quickCountList = m4;
    }
}
