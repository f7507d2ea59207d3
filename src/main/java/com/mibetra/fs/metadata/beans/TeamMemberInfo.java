/*
 * Plain serializable bean for one team member, mapped to the same wire keys as MetaTeamMemberInfo
 * through JSONField names. The three display fields are excluded from JSON in both directions, so
 * after parsing they are null and must be filled in again.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team member of a record: employees, role (teamMemberType) and permission, as the team member
 * service sends and takes them. employeeInfo, nameSpell and memberTypeStr are filled in the app.
 */
public class TeamMemberInfo implements Serializable, Cloneable {
    @JSONField(name = "teamMemberEmployee")
    public List<String> employeeIDList;
    @JSONField(name = "teamMemberRole")
    public String teamMemberType;
    @JSONField(name = "teamMemberPermissionType")
    public String permissionTypeEnum;
    @JSONField(serialize = false, deserialize = false)
    public EmpSimpleInfo employeeInfo;
    @JSONField(serialize = false, deserialize = false)
    public String nameSpell;
    @JSONField(serialize = false, deserialize = false)
    public String memberTypeStr;

    /**
     * A copy to edit; the employee list is copied, the employee info shared.
     */
    @Override
    public TeamMemberInfo clone() {
        try {
            TeamMemberInfo copy = (TeamMemberInfo) super.clone();
            // super.clone copies field references, so the list is replaced with a new one. Without
            // this, adding an employee to the copy would also change the original.
            copy.employeeIDList = employeeIDList == null ? null : new ArrayList<>(employeeIDList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first employee id, or 0.
     */
    @JSONField(serialize = false)
    public int getEmployeeId() {
        // serialize is off so that fastjson writes no employeeId property beside the list. Ids are
        // kept as text: "1001" gives 1001, and a non-numeric or out-of-range id gives 0 instead of
        // throwing.
        if (employeeIDList == null || employeeIDList.isEmpty() || employeeIDList.get(0) == null) {
            return 0;
        }
        try {
            return Integer.parseInt(employeeIDList.get(0));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
