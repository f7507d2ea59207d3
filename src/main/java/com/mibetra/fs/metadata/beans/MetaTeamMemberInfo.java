/*
 * Reads one team member row through keys of the shared record map.
 */
package com.mibetra.fs.metadata.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of a record's team member list: role, employees and permission.
 */
public class MetaTeamMemberInfo extends MetaData {

    public MetaTeamMemberInfo() {
    }

    public MetaTeamMemberInfo(Map<String, Object> map) {
        super(map);
    }

    public String getTeamRole() {
        return getString("teamMemberRole");
    }

    public List<String> getEmployees() {
        List<String> employees = new ArrayList<>();
        // getList gives an empty list when the key is missing, so this never returns null. Each id
        // is turned into text, so 1001 becomes "1001" and a null entry becomes "null".
        for (Object id : getList("teamMemberEmployee")) {
            employees.add(String.valueOf(id));
        }
        return employees;
    }

    public String getPermissionType() {
        return getString("teamMemberPermissionType");
    }
}
