/*
 * Wraps a list of SimpleEmployeeInfo entries under JSON key M1, bound through the getter and
 * setter pair; nothing is computed here, and the list stays null until set.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.fs.beans.beans.SimpleEmployeeInfo;

import java.util.List;

public class GetCrmManagersResult {
    private List<SimpleEmployeeInfo> employeeInfoList;

    @JSONField(name = "M1")
    public List<SimpleEmployeeInfo> getEmployeeInfoList() {
        return employeeInfoList;
    }

    @JSONField(name = "M1")
    public void setEmployeeInfoList(List<SimpleEmployeeInfo> employeeInfoList) {
        this.employeeInfoList = employeeInfoList;
    }
}
