/*
 * Implements the metadata account contract by forwarding each query or picker request to Shell,
 * AccountManager or the host contacts service, so metadata screens can read the current user,
 * enterprise and organizations and open employee or department selectors without calling those
 * APIs directly. The selector methods only start a picker under a request code. The chosen ids are
 * read back later through getSelectedEmployeeIds and getSelectedDepartmentIds, which also delegate
 * to Shell, so callers read them after the picker's result arrives. Organization lookups resolve
 * circle ids through Shell, and one id is special-cased to build a whole-company organization.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;

import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.metadata.config.contract.IMetaDataAccount;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.contact.beans.CircleEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.fs.beans.beans.MainCircleInfo;
import com.fs.beans.beans.MainCircleInfos;
import com.sybefen.plugin.crm.Shell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountService implements IMetaDataAccount {
    @Override
    public User getCurrentUser() {
        return Shell.getCurrentUser();
    }

    @Override
    public User getUser(int employeeID) {
        return Shell.getUser(employeeID);
    }

    /**
     * Returns the same literal as getDepartmentResultKey, so employee and department results share
     * one key name.
     */
    @Override
    public String getEmployeeResultKey() {
        return "resultkey";
    }

    @Override
    public String getDepartmentResultKey() {
        return "resultkey";
    }

    /**
     * Delegates to Shell, so the list holds whatever selection Shell keeps; read it once a picker
     * started by selectOrganizations or selectUsers has returned.
     */
    @Override
    public List<Integer> getSelectedEmployeeIds() {
        return Shell.getSelectedUserIds();
    }

    @Override
    public List<Integer> getSelectedDepartmentIds() {
        return Shell.getSelectedOrgIds();
    }

    /**
     * AccountManager.getAccount() is dereferenced without a check, so this getter and
     * getCompanyName expect an account to be loaded.
     */
    @Override
    public String getEnterpriseId() {
        return AccountManager.getAccount().getEnterpriseId();
    }

    @Override
    public String getCompanyName() {
        return AccountManager.getAccount().getEnterpriseName();
    }

    @Override
    public void startChat(Activity activity, int userId) {
        Shell.sendMsg(activity, userId);
    }

    /**
     * Only the first entry of the account's main circle list counts as the current organization.
     * Null is returned when the account has no main circle info or reports no circle list.
     */
    @Override
    public Organization getCurrentOrganization() {
        MainCircleInfos mainCircleInfos = AccountManager.getAccount().getMainCircleInfos();
        if (mainCircleInfos != null) {
            if (mainCircleInfos.hasCircleInfoList()) {
                MainCircleInfo mainCircleInfo = mainCircleInfos.infos.get(0);
                return Shell.getOrganization(mainCircleInfo.circleId);
            }
        }
        return null;
    }

    /**
     * Shell is queried first, but for the whole-company id that result is replaced by a new
     * Organization built from a CircleEntity holding the id and the company-wide name from the
     * current user context. Example: getOrganization(999999) yields circleID 999999 named
     * getAllCompany(), while any other id returns Shell's result unchanged.
     */
    @Override
    public Organization getOrganization(int cicleID) {
        Organization org = Shell.getOrganization(cicleID);
        if (cicleID == 999999) {// 999999 stands for the whole company
            CircleEntity circleEntity = new CircleEntity();
            circleEntity.circleID = cicleID;
            circleEntity.name = FSContextManager.getCurUserContext().getAccount().getAllCompany();
            org = new Organization(circleEntity);
        }
        return org;
    }

    /**
     * Picks one of three pickers from the two flags. Departments only: isSelectEmployee false,
     * isSelectOrg true. Both together: both flags true. Employees only: isSelectEmployee true,
     * isSelectOrg false. With both flags false nothing starts and no result comes back for
     * requestCode. Multi-select reaches the department picker as 1 or 0 and the combined picker as
     * the boolean itself. The employee-only picker gets it in the count position as 1 or -1.
     */
    @Override
    public void selectOrganizations(IStartActForResult target, int requestCode, boolean isMultSelect, boolean isSelectEmployee, boolean isSelectOrg, Map<Integer, String> employeeCustomRange, Map<Integer, String> circleCustomRange) {
        if (!isSelectEmployee) {//部门
            if (isSelectOrg) {
                Shell.selectDepartments(target, requestCode, "选择部门", circleCustomRange, null, isMultSelect ? 1 : 0);
            }
        } else {
            if (isSelectOrg) {//部门+人
                Shell.selectEmployeeAndDepRange(target, requestCode, "选择员工和部门", isMultSelect, false, null, -1, null, null, employeeCustomRange, circleCustomRange);

            } else {//人
                Shell.selectEmployeesForResult(target, requestCode, "选择员工", false, true, false, isMultSelect ? 1 : -1, null, employeeCustomRange, null, null, false);
            }
        }

    }

    /**
     * Passes every argument straight to Shell in the same order, so the caller sets title, count
     * limit, preselected and required ids, and i2IncludeDimission itself.
     */
    @Override
    public void selectUsers(IStartActForResult target, int requestCode, String title, boolean isMultSelect,
                            boolean show_checkbox, boolean showsecret, int maxCount, String sort_by,
                            Map<Integer, String> personCustomRange,
                            int[] alreadyCheckedIds,
                            ArrayList<Integer> mustSelectIds, boolean i2IncludeDimission) {
        Shell.selectEmployeesForResult(target, requestCode, title, isMultSelect, show_checkbox, showsecret, maxCount,
                sort_by, personCustomRange, alreadyCheckedIds, mustSelectIds, i2IncludeDimission);
    }

    /**
     * The config is handed to the host contacts page as is.
     */
    @Override
    public void selectSendRange(IStartActForResult target, int REQUEST_CODE_SENDINFO, SelectSendRangeConfig config) {
        ContactsHostManager.getContacts().selectSendRangePage(target, REQUEST_CODE_SENDINFO, config);
    }
}
