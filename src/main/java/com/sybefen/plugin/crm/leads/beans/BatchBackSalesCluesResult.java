/*
 * Result of sending a batch of sales clues back, with three string lists under M1 to M3 for
 * succeeded, failed and errored items. Fastjson fills them through the annotated constructor, and
 * the empty constructor leaves every list null.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class BatchBackSalesCluesResult {

    @JSONField(name = "M1")
    public List<String> SuccessList;
    @JSONField(name = "M2")
    public List<String> FailedList;
    @JSONField(name = "M3")
    public List<String> ErrorList;
    /**
     * Unlike the three string lists, this list holds full lead entities rather than identifiers.
     */
    @JSONField(name = "M4")
    public List<LeadsEntity> LeadsList;

    public BatchBackSalesCluesResult() {

    }

    @JSONCreator
    public BatchBackSalesCluesResult(
            @JSONField(name = "M1") List<String> successList,
            @JSONField(name = "M2") List<String> failedList,
            @JSONField(name = "M3") List<String> errorList,
            @JSONField(name = "M4") List<LeadsEntity> leadsList
    ) {
        SuccessList = successList;
        FailedList = failedList;
        ErrorList = errorList;
        LeadsList = leadsList;
    }
}
