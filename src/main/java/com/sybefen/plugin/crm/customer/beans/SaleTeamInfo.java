/*
 * Pairs an integer type code with an employee, under JSON keys M1 and M2.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class SaleTeamInfo implements Serializable {
    @JSONField(name = "M1")
    public int type;
    @JSONField(name = "M2")
    public EmpSimpleInfo employee;

    @JSONCreator
    public SaleTeamInfo(@JSONField(name = "M1") int itype, @JSONField(name = "M2") EmpSimpleInfo iEmployee) {
        type = itype;
        employee = iEmployee;
        // When the JSON omits M2 or sends null, an empty EmpSimpleInfo takes its place, so
        // employee is never null after this constructor; the no-argument constructor does not do
        // this.
        if (employee == null) {
            employee = new EmpSimpleInfo();
        }
    }

    public SaleTeamInfo() {
    }
}
