/*
 * Static pass-throughs that let filter views open the shared employee and department pickers and
 * read back what was selected, with every call delegated to Shell.
 */
package com.sybefen.plugin.crm;

import android.app.Activity;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The employee and department pickers the filter views open, handed on to Shell.
 */
public class CrmStyleViewsShell {

    public static void startSelectEmployee(Activity activity, int requestCode, String title,
                                           boolean chooseOne, boolean mutilDep, boolean isReturn,
                                           int selectedIdCode, String selectedFlagContent,
                                           Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                                           ArrayList<Integer> notAllowSelectEmpIds,
                                           boolean isNeedJudgeReadTime) {
        // Every argument reaches Shell.selectEmployees unchanged and in the same order, so the
        // meaning of each flag is defined there.
        Shell.selectEmployees(activity, requestCode, title, chooseOne, mutilDep, isReturn, selectedIdCode,
                selectedFlagContent, containsEmpIds, filtEmpIds, notAllowSelectEmpIds, isNeedJudgeReadTime);
    }

    public static void startSelectDepartment(Activity activity, int requestCode, SelectInDepLevelConfig config) {
        Shell.selectInDepLevel(activity, requestCode, config);
    }

    /**
     * Returns whatever Shell currently holds as selected, and nothing here ties it to a particular
     * requestCode.
     */
    public static List<User> getSelectedEmployees() {
        return Shell.getSelectedUsers();
    }

    public static List<Organization> getSelectedDepartments() {
        return Shell.getSelectedOrgs();
    }
}
