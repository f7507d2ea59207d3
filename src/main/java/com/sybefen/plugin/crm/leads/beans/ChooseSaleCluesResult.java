/*
 * Result of choosing sales clues, carried as three string lists keyed M1 to M3 for succeeded,
 * failed and errored items. Fastjson builds it through the annotated constructor; the empty one
 * leaves all lists null.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChooseSaleCluesResult {
    @JSONField(name = "M1")
    public List<String> successList;
    @JSONField(name = "M2")
    public List<String> failedList;
    @JSONField(name = "M3")
    public List<String> errorList;

    public ChooseSaleCluesResult() {

    }

    @JSONCreator
    public ChooseSaleCluesResult(
            @JSONField(name = "M1") List<String> successList,
            @JSONField(name = "M2") List<String> failedList,
            @JSONField(name = "M3") List<String> errorList
    ) {
        this.successList = successList;
        this.failedList = failedList;
        this.errorList = errorList;
    }

}
