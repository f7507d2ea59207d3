/*
 * Result of allocating sales clues to an employee, split into three string lists under M1, M2 and
 * M3 for succeeded, failed and errored items. Fastjson fills them through the annotated
 * constructor, which keeps the passed list references without copying them.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AllocateSalesCluesToEmployeeResult {
    @JSONField(name = "M1")
    public List<String> successList;
    @JSONField(name = "M2")
    public List<String> failedList;
    @JSONField(name = "M3")
    public List<String> errorList;

    public AllocateSalesCluesToEmployeeResult() {

    }

    @JSONCreator
    public AllocateSalesCluesToEmployeeResult(
            @JSONField(name = "M1") List<String> successList,
            @JSONField(name = "M2") List<String> failedList,
            @JSONField(name = "M3") List<String> errorList) {
        this.successList = successList;
        this.failedList = failedList;
        this.errorList = errorList;
    }

}
