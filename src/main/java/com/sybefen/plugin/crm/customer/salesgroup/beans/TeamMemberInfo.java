/*
 * Team member record exchanged with the server by its "M1" to "M8" keys, which are placed on the
 * getters and setters rather than the fields. The "M7" employee info is read from replies but
 * never written out, and nameSpell and memberTypeStr are never read or written as JSON, so they
 * hold only values set locally. SaleTeamService sends lists of these in modifyTeamMembers and
 * receives them in GetAllTeamMembersResult.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class TeamMemberInfo implements Serializable {
    private String teamMemberID;
    private int objectType;
    private String dataID;
    /**
     * A member can carry several type codes at once, so this is a list; it stays null when the
     * JSON has no "M4".
     */
    private List<Integer> teamMemberType;
    private int permissionTypeEnum;
    private int employeeID;
    private EmpSimpleInfo employeeInfo;
    /**
     * Kept as text exactly as the server sends it under "M8"; nothing here parses it as a number.
     */
    private String percentage;

    private String nameSpell;
    private String memberTypeStr;

    @JSONField(name = "M1")
    public String getTeamMemberID() {
        return teamMemberID;
    }

    @JSONField(name = "M1")
    public void setTeamMemberID(String teamMemberID) {
        this.teamMemberID = teamMemberID;
    }

    @JSONField(name = "M2")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M2")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M3")
    public String getDataID() {
        return dataID;
    }

    @JSONField(name = "M3")
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    @JSONField(name = "M4")
    public List<Integer> getTeamMemberType() {
        return teamMemberType;
    }

    @JSONField(name = "M4")
    public void setTeamMemberType(List<Integer> teamMemberType) {
        this.teamMemberType = teamMemberType;
    }

    @JSONField(name = "M5")
    public int getPermissionTypeEnum() {
        return permissionTypeEnum;
    }

    @JSONField(name = "M5")
    public void setPermissionTypeEnum(int permissionTypeEnum) {
        this.permissionTypeEnum = permissionTypeEnum;
    }

    @JSONField(name = "M6")
    public int getEmployeeID() {
        return employeeID;
    }

    @JSONField(name = "M6")
    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    /**
     * Never returns null: the first call on a member with no "M7" stores and returns a new empty
     * EmpSimpleInfo, so later calls see that same object.
     */
    @JSONField(name = "M7", deserialize = true, serialize = false)
    public EmpSimpleInfo getEmployeeInfo() {
        if (employeeInfo == null) {
            employeeInfo = new EmpSimpleInfo();
        }
        return employeeInfo;
    }

    /**
     * serialize = false keeps the employee info out of JSON sent back, such as the list passed to
     * modifyTeamMembers.
     */
    @JSONField(name = "M7", deserialize = true, serialize = false)
    public void setEmployeeInfo(EmpSimpleInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    @JSONField(name = "M8")
    public String getPercentage() {
        return percentage;
    }

    @JSONField(name = "M8")
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Excluded from JSON in both directions, so this value is lost when the member is sent and
     * rebuilt from a reply.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getNameSpell() {
        return nameSpell;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    /**
     * Like nameSpell, this text never travels in JSON and must be set again on members read from
     * the server.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getMemberTypeStr() {
        return memberTypeStr;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setMemberTypeStr(String memberTypeStr) {
        this.memberTypeStr = memberTypeStr;
    }
}
