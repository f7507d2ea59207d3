// Stand-in for the host app's LeadsPoolEntity: the plug-in's older copy (com.sybefen.plugin.crm.leads.beans.LeadsPoolEntity) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 销售线索池
 */

public class LeadsPoolEntity implements Serializable{
    private static final long serialVersionUID = -5039116886887541786L;
    /**
     * These keys are numbered separately from LeadsEntity, so "M1" here holds the pool ID, not a
     * lead ID.
     */
    @JsonProperty("M1")
    public String SalesCluePoolID;
    @JsonProperty("M2")
    public String Name;
    @JsonProperty("M3")
    public int OverTimeHours;
    /**
     * Stored as the given reference, not copied. It is null when the payload omits the key.
     */
    @JsonProperty("M4")
    public List<AEmpShortEntity> employees;
    @JsonProperty("M5")
    public int SalesClueCount;
    @JsonProperty("M6")
    public AEmpShortEntity Creator;
    @JsonProperty("M7")
    public long createTime;
    @JsonProperty("M8")
    public AEmpShortEntity Updator;
    @JsonProperty("M9")
    public long UpdateTime;
    @JsonProperty("M10")
    public String EmployeeDisplayText;

    @JsonCreator
    public LeadsPoolEntity(@JsonProperty("M1") String salesCluePoolID,
                           @JsonProperty("M2") String name,
                           @JsonProperty("M3") int overTimeHours,
                           @JsonProperty("M4") List<AEmpShortEntity> employees,
                           @JsonProperty("M5") int salesClueCount,
                           @JsonProperty("M6") AEmpShortEntity creator,
                           @JsonProperty("M7") long createTime,
                           @JsonProperty("M8") AEmpShortEntity updator,
                           @JsonProperty("M9") long updateTime,
                           @JsonProperty("M10") String employeeDisplayText) {
        SalesCluePoolID = salesCluePoolID;
        Name = name;
        OverTimeHours = overTimeHours;
        this.employees = employees;
        SalesClueCount = salesClueCount;
        Creator = creator;
        this.createTime = createTime;
        Updator = updator;
        UpdateTime = updateTime;
        EmployeeDisplayText = employeeDisplayText;
    }

    /**
     * Leaves all fields at their Java defaults.
     */
    public LeadsPoolEntity(){

    }

    // What the host's version adds:
    public java.util.List<com.mibetra.fs.pluginapi.crm.beans.LeadsPoolMemberInfo> MemberInfos;
}
