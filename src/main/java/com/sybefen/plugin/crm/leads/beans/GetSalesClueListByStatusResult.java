/*
 * Wraps the leads returned when sales clues are listed by status, stored under JSON key M1 by the
 * annotated constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class GetSalesClueListByStatusResult {
    @JSONField(name = "M1")
    public List<LeadsEntity> salesList;

    public GetSalesClueListByStatusResult() {

    }

    @JSONCreator
    public GetSalesClueListByStatusResult(
            @JSONField(name = "M1") List<LeadsEntity> m1) {
        salesList = m1;
    }
}
