/*
 * Wraps a list of short pool summaries, LeadsPoolShortInfo entries, under JSON key M1, filled
 * through the annotated constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetSalesCluePoolShortInfoResult {

    @JSONField(name = "M1")
    public List<LeadsPoolShortInfo> salesCluePoolShortInfoList;

    public GetSalesCluePoolShortInfoResult() {

    }

    @JSONCreator
    public GetSalesCluePoolShortInfoResult(
            @JSONField(name = "M1") List<LeadsPoolShortInfo> m1
    ) {
        salesCluePoolShortInfoList = m1;
    }

}
