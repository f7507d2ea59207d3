// Stand-in for the host app's contacts database queries, answered from the host data file.
package com.mibetra.fs.contacts_fs.datactrl;

import com.mibetra.fs.pluginapi.host.HostData;

public class ContactDbOp {
    /** Employees in the department and the departments below it. */
    public static int findAllEmployeeCount(int depId) {
        return HostData.employeesOf(depId).size();
    }

    /** With includeChildren false, only the employees placed directly in the department. */
    public static int findAllEmployeeCount(int depId, boolean includeChildren) {
        if (includeChildren) return findAllEmployeeCount(depId);
        int n = 0;
        for (com.alibaba.fastjson.JSONObject e : HostData.employees()) {
            if (HostData.depIds(e).contains(depId)) n++;
        }
        return n;
    }
}
