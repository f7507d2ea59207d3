/*
 * Holds one change-log entry as a fastjson bean whose nine public fields map to the short JSON
 * keys M1 to M9. Parsing goes through the annotated constructor, which binds each argument by the
 * same key and puts an empty employee in place of a missing one.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

public class ModifyLogInfo{

    @JSONField(name = "M5")
    public int employeeID;

    /**
     * Null only on objects made with the no-arg constructor or assigned later; the JSON
     * constructor swaps a missing value for an empty EmpSimpleInfo.
     */
    @JSONField(name = "M6")
    public EmpSimpleInfo employee;

    @JSONField(name = "M7")
    public int type;

    @JSONField(name = "M8")
    public String description;

    @JSONField(name = "M9")
    public long createTime;

    //日志id
    @JSONField(name = "M1")
    public String modifyLogID;

    //操作对象的 id
    @JSONField(name = "M2")
    public String objectID;

    //操作对象类型
    @JSONField(name = "M3")
    public int objectType;

    //操作对象相关的id
    @JSONField(name = "M4")
    public String relationDataID;



    /**
     * Leaves every field at its default, including a null employee.
     */
    public ModifyLogInfo() {
    }

    @JSONCreator
    public ModifyLogInfo(
            @JSONField(name = "M5") int employeeID,
            @JSONField(name = "M6") EmpSimpleInfo employee,
            @JSONField(name = "M7") int type,
            @JSONField(name = "M8") String description,
            @JSONField(name = "M9") long createTime,
            @JSONField(name = "M1") String modifyLogID,
            @JSONField(name = "M2") String objectID,
            @JSONField(name = "M3") int objectType,
            @JSONField(name = "M4") String relationDataID) {
        this.employeeID = employeeID;
        this.employee = employee;
        // Means code reading a parsed entry can use employee fields without a null check.
        if (this.employee==null)
            this.employee=new EmpSimpleInfo();
        this.type = type;
        this.description = description;
        this.createTime = createTime;
        this.modifyLogID=modifyLogID;
        this.objectID = objectID;
        this.objectType = objectType;
        this.relationDataID = relationDataID;
    }
}
