/*
 * Opens the shared employee picker for adding team members, leaving out the given member's
 * employee.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import android.app.Activity;

import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;

import java.util.HashMap;
import java.util.Map;

public class SalesGroupAction {

	/**
	 * The map collects employee ids with duplicates removed; with one optional member it holds at
	 * most one entry.
	 */
	public static void showAddTeamMemberPicker(Activity activity,TeamMemberInfo selectedMember) {
	    Map<Integer,String> excludeEmpMap = new HashMap<Integer, String>();
		if (selectedMember != null) {
			excludeEmpMap.put(selectedMember.getEmployeeID(), "");
		}
		// Stays null when there is nothing to exclude, so the picker receives null rather than an
		// empty array.
		int[] excludeEmployeeIds = null;
        if (excludeEmpMap.size()>0) {
            excludeEmployeeIds = new int[excludeEmpMap.size()];
        }
        int i = 0;
        for (Map.Entry<Integer,String> entry : excludeEmpMap.entrySet()) {
            if (entry==null) {
                continue;
            }
            excludeEmployeeIds[i] = entry.getKey();
            i++;
        }
        // The literal arguments are passed through to Shell.selectEmployees as they stand.
        Shell.selectEmployees(activity, 23125,
                "添加团队成员", false, false, false, -1, null,
                null, excludeEmployeeIds, null,false);
	}
	

}
