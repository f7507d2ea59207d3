/*
 * Wraps a list of employee IDs under JSON key M1, filled by the annotated constructor during
 * deserialization; the no-argument constructor leaves it null.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetLowerEmployeeByLeaderIDResult {
    @JSONField(name = "M1")
    public List<Integer> employeeIDList;

    public GetLowerEmployeeByLeaderIDResult() {
    }

    @JSONCreator
    public GetLowerEmployeeByLeaderIDResult(@JSONField(name = "M1") List<Integer> employeeIDList) {
        this.employeeIDList = employeeIDList;
    }
}
