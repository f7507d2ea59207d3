/*
 * Wraps the leads returned by a sales clue search under JSON key M1; the empty constructor leaves
 * the list null.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class GetSalesClueListForSearchResult {

    @JSONField(name = "M1")
    public List<LeadsEntity> salesList;

    public GetSalesClueListForSearchResult() {

    }

    @JSONCreator
    public GetSalesClueListForSearchResult(
            @JSONField(name = "M1") List<LeadsEntity> m1
    ) {
        salesList = m1;
    }
}
