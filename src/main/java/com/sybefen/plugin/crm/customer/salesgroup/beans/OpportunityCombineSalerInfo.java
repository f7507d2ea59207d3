/*
 * One combine-saler record for an opportunity, read from JSON keys "M1" to "M6". Each key maps to
 * one public field, and the nested "M6" object is parsed as an EmployeeSolidInfo. fastjson can
 * fill it field by field after the empty constructor or in one step through the @JSONCreator
 * constructor.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmployeeSolidInfo;

import java.io.Serializable;

/**
 * 商机联合跟进人
 * 
 */
public class OpportunityCombineSalerInfo implements Serializable {
	@JSONField(name = "M1")
    public String opportunityID;
	@JSONField(name = "M2")
    public int employeeID;
	@JSONField(name = "M3")
    public int type;
	@JSONField(name = "M4")
    public int creatorID;
	@JSONField(name = "M5")
	public long createTime;
	@JSONField(name = "M6")
	public EmployeeSolidInfo employee;

    public OpportunityCombineSalerInfo() {}

    @JSONCreator
    public OpportunityCombineSalerInfo(@JSONField(name = "M1") String opportunityID, @JSONField(name = "M2") int employeeID,
                                       @JSONField(name = "M3") int type, @JSONField(name = "M4") int creatorID,
                                       @JSONField(name = "M5") long createTime, @JSONField(name = "M6") EmployeeSolidInfo employee) {
        this.opportunityID = opportunityID;
        this.employeeID = employeeID;
        this.type = type;
        this.creatorID = creatorID;
        this.createTime = createTime;
        this.employee = employee;
    }
}
