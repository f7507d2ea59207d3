/*
 * Wraps a plain list of sales clue leads under JSON key M1, filled by fastjson through the
 * annotated constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class GetSalesClueListResult {

    @JSONField(name = "M1")
    public List<LeadsEntity> salesClues;

    public GetSalesClueListResult() {

    }

    @JSONCreator
    public GetSalesClueListResult(
            @JSONField(name = "M1") List<LeadsEntity> m1
    ) {
        salesClues = m1;
    }
}
