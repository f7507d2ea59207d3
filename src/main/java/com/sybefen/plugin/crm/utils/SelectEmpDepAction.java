/*
 * Opens the shared employee and department pickers with fixed titles, request codes and settings
 * for the CRM screens. Each entry point passes its own request code (1001, 1003, 1004 and 1005, or
 * the caller's value in openDepSelect), so the resulting callback can tell which picker returned.
 * All lists are cast to ArrayList<Integer>, so callers must pass an ArrayList or null, or a
 * ClassCastException is thrown.
 */
package com.sybefen.plugin.crm.utils;

import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.sybefen.plugin.crm.Shell;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人/选部门 配置帮助类
 */
public class SelectEmpDepAction {
    /**
     * 打开人员选择器(选择下属)
     *
     * @param activity     activity
     * @param superEmpList 人员id
     */
    public static void openSubordinateSelect(FragmentActivity activity,
                                             List<Integer> superEmpList) {
        // Passed as the last list argument to selectEmployees. The remaining flags and nulls are
        // fixed for this picker and match openColleagueShareSelect except for the code and title.
        List<Integer> unChecks = superEmpList;
        Shell.selectEmployees(activity, 1001,
                "请选择下属", false, false, true, -1, null,
                null, null, (ArrayList<Integer>) unChecks, false);
    }

    /**
     * 打开人员选择器(共享给我的员工)
     *
     * @param activity     activity
     * @param superEmpList 人员id
     */
    public static void openColleagueShareSelect(FragmentActivity activity,
                                                List<Integer> superEmpList) {
        List<Integer> unChecks = superEmpList;
        Shell.selectEmployees(activity, 1003,
                "选择共享给我的员工", false, false, true, -1, null,
                null, null, (ArrayList<Integer>) unChecks, false);
    }


    /**
     * 打开部门选择器(共享给我的部门)
     *
     * @param activity    activity
     * @param superDepIds 显示的部门ID
     */
    public static void openDeptShareSelect(FragmentActivity activity, List<Integer> superDepIds) {
        List<Integer> unChecks = superDepIds;
        // The department pickers all use single choice, the same over-limit prompt and a from
        // value of 1, and show only the given department ids.
        Shell.selectInDepLevel(activity, 1004,
                new SelectInDepLevelConfig.Builder().setTitle("选择共享给我的部门")
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setShowDepIds((ArrayList<Integer>) unChecks)
                        .setFrom(1).build());
    }

    /**
     * 打开部门选择器(我的部门)
     *
     * @param activity  activity
     * @param checkDept 显示的部门ID
     */
    public static void openMyDeptSelect(FragmentActivity activity, List<Integer> checkDept) {
        // Differs from the share picker only in code, title, and limiting the shown employees to
        // those whose main department it is.
        Shell.selectInDepLevel(activity, 1005,
                new SelectInDepLevelConfig.Builder().setTitle("选择我的部门")
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setOnlyShowEmpOfMainDep(true)
                        .setShowDepIds((ArrayList<Integer>) checkDept)
                        .setFrom(1).build());
    }

    /**
     * 打开通用的部门选择器
     *
     * @param title        title
     * @param requestCode  requestCode    主动回调的requestCode
     * @param from         from
     * @param showCheckbox showCheckbox  显示checkbox
     * @param activity     activity
     * @param superDepIds  显示的部门ID
     */
    public static void openDepSelect(String title, int requestCode, int from, boolean showCheckbox, FragmentActivity activity, List<Integer> superDepIds) {
        List<Integer> unChecks = superDepIds;
        // from and showCheckbox come from the caller, while single choice and the prompt stay
        // fixed as in the other department pickers.
        Shell.selectInDepLevel(activity, requestCode,
                new SelectInDepLevelConfig.Builder().setTitle(title)
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setShowDepIds((ArrayList<Integer>) unChecks)
                        .setFrom(from)
                        .setShowCheckbox(showCheckbox)
                        .build());
    }
}
