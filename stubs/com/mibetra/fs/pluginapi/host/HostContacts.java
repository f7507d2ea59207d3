// Stand-in for the host app's contacts service: answers from the host data file; its pickers choose
// from the directory as the call's arguments allow and return RESULT_OK to the caller's onActivityResult.
package com.mibetra.fs.pluginapi.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.IContacts;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.CircleEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HostContacts implements IContacts {
    private final List<User> selectedUsers = new ArrayList<>();
    private final List<Organization> selectedOrgs = new ArrayList<>();

    public static User toUser(JSONObject e) {
        AEmpSimpleEntity a = new AEmpSimpleEntity();
        a.employeeID = e.getIntValue("id");
        a.name = e.getString("name");
        a.nameSpell = e.getString("nameSpell");
        a.profileImage = e.getString("profileImage");
        a.mobile = e.getString("mobile");
        a.tel = e.getString("tel");
        a.email = e.getString("email");
        a.post = e.getString("position");
        a.gender = e.getString("gender");
        a.mainDepartment = e.getIntValue("mainDepartmentId");
        StringBuilder deps = new StringBuilder();
        for (Integer d : HostData.depIds(e)) deps.append(deps.length() > 0 ? "," : "").append(d);
        a.department = deps.toString();
        User u = new User(a);
        u.setEnterpriseAccount(HostData.enterprise().getString("account"));
        return u;
    }

    @Override
    public User getUniformUser(int id) {
        JSONObject e = HostData.employee(id);
        return e == null ? null : toUser(e);
    }

    @Override
    public List<User> getUniformUserByIds(List<Integer> ids) {
        return getUserByIds(ids);
    }

    @Override
    public List<User> getUserByIds(Collection<Integer> ids) {
        List<User> out = new ArrayList<>();
        if (ids == null) return out;
        for (Integer id : ids) {
            User u = id == null ? null : getUniformUser(id);
            if (u != null) out.add(u);
        }
        return out;
    }

    @Override
    public Organization getOrganization(int id) {
        JSONObject d = HostData.department(id);
        if (d == null) return null;
        CircleEntity c = new CircleEntity();
        c.circleID = id;
        c.name = d.getString("name");
        c.memberCount = HostData.employeesOf(id).size();
        return new Organization(c);
    }

    @Override
    public void go2MyPage(Context context, int id) {
        HostResults.log("open my page of " + id);
    }

    @Override
    public void go2UserInfoPage(Context context, int id) {
        HostResults.log("open profile of employee " + id);
    }

    @Override
    public void go2OutProfileUserInfoPage(Context context, String enterpriseAccount, int id) {
        HostResults.log("open outside profile " + enterpriseAccount + "/" + id);
    }

    @Override
    public void goDepartmentPage(Context context, String depId, String name) {
        HostResults.log("open department page " + depId + " " + name);
    }

    /**
     * Employees that may be chosen (those offered, all when null), minus the excluded ids; the
     * preselected ones when there are any; one when single choice.
     */
    private List<User> pickUsers(Collection<Integer> offered, Collection<Integer> preselected, Collection<Integer> excluded, boolean chooseOne) {
        List<User> eligible = new ArrayList<>();
        for (JSONObject e : HostData.employees()) {
            int id = e.getIntValue("id");
            if (offered != null && !offered.contains(id)) continue;
            if (excluded != null && excluded.contains(id)) continue;
            eligible.add(toUser(e));
        }
        List<User> chosen = new ArrayList<>();
        if (preselected != null && !preselected.isEmpty()) {
            for (User u : eligible) if (preselected.contains(u.getId())) chosen.add(u);
        }
        if (chosen.isEmpty()) chosen = eligible;
        if (chooseOne && chosen.size() > 1) chosen = new ArrayList<>(chosen.subList(0, 1));
        return chosen;
    }

    private List<Organization> pickOrgs(Collection<Integer> offered, Collection<Integer> preselected, Collection<Integer> excluded, boolean chooseOne) {
        List<Organization> eligible = new ArrayList<>();
        for (JSONObject d : HostData.departments()) {
            int id = d.getIntValue("id");
            if (offered != null && !offered.contains(id)) continue;
            if (excluded != null && excluded.contains(id)) continue;
            eligible.add(getOrganization(id));
        }
        List<Organization> chosen = new ArrayList<>();
        if (preselected != null && !preselected.isEmpty()) {
            for (Organization o : eligible) if (preselected.contains(o.getId())) chosen.add(o);
        }
        if (chosen.isEmpty()) chosen = eligible;
        if (chooseOne && chosen.size() > 1) chosen = new ArrayList<>(chosen.subList(0, 1));
        return chosen;
    }

    private static List<Integer> ids(int[] a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (int i : a) out.add(i);
        return out;
    }

    private static List<Integer> keys(Map<Integer, String> m) {
        return m == null ? null : new ArrayList<>(m.keySet());
    }

    private void answer(Object target, int requestCode, List<User> users, List<Organization> orgs) {
        selectedUsers.clear();
        selectedUsers.addAll(users);
        selectedOrgs.clear();
        selectedOrgs.addAll(orgs);
        HostResults.deliver(target, requestCode, Activity.RESULT_OK, new Intent());
    }

    /**
     * As the plug-in calls it: containsEmpIds are the preselected people, filtEmpIds those left out,
     * and notAllowSelectEmpIds, when given, the people to choose from (subordinates, pool members,
     * filing checkers).
     */
    private void selectEmp(Object target, int uniqueValue, boolean chooseOne, Map<Integer, String> containsEmpIds, int[] filtEmpIds, ArrayList<Integer> notAllowSelectEmpIds) {
        answer(target, uniqueValue, pickUsers(notAllowSelectEmpIds, keys(containsEmpIds), ids(filtEmpIds), chooseOne), new ArrayList<Organization>());
    }

    @Override
    public void selectEmpPage(Activity activity, int uniqueValue, String title, boolean chooseOne, boolean mutilDep, boolean isReturn,
                              int selectedIdCode, String selectedFlagContent, Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                              ArrayList<Integer> notAllowSelectEmpIds, boolean isNeedJudgeReadTime, Object extra) {
        selectEmp(activity, uniqueValue, chooseOne, containsEmpIds, filtEmpIds, notAllowSelectEmpIds);
    }

    @Override
    public void selectEmpPage(IStartActForResult starter, int uniqueValue, String title, boolean chooseOne, boolean mutilDep, boolean isReturn,
                              int selectedIdCode, String selectedFlagContent, Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                              ArrayList<Integer> notAllowSelectEmpIds, boolean isNeedJudgeReadTime, Object extra) {
        selectEmp(starter, uniqueValue, chooseOne, containsEmpIds, filtEmpIds, notAllowSelectEmpIds);
    }

    @Override
    public void selectUserPage(Activity activity, int uniqueValue, String title, boolean chooseOne, boolean isReturn,
                               Map<Integer, String> containsEmpIds, int[] filtEmpIds) {
        selectEmp(activity, uniqueValue, chooseOne, containsEmpIds, filtEmpIds, null);
    }

    @Override
    public void selectDepPage(IStartActForResult starter, int uniqueValue, String title, Map<Integer, String> containsDepIds,
                              ArrayList<Integer> notAllowSelectDepIds, int deepLevel) {
        answer(starter, uniqueValue, new ArrayList<User>(), pickOrgs(null, keys(containsDepIds), notAllowSelectDepIds, deepLevel == 0));
    }

    @Override
    public void selectInDepLevel(Activity activity, int requestCode, SelectInDepLevelConfig config) {
        List<User> users = new ArrayList<>();
        if (config.recoverEmpIds != null && !config.recoverEmpIds.isEmpty()) {
            for (User u : pickUsers(null, config.recoverEmpIds, null, false)) if (config.recoverEmpIds.contains(u.getId())) users.add(u);
        }
        answer(activity, requestCode, users,
                pickOrgs(config.showAllDeps ? null : config.showDepIds, config.recoverDepIds, null, config.singleChoose));
    }

    @Override
    public void selectRangeOnlyEmpAndDepPage(IStartActForResult starter, int uniqueValue, String title, boolean chooseOne, boolean notNeedAllDep,
                                             String selectedFlagContent, int rightMaxDepCount, String selectedIdCode, int[] filtIds,
                                             Map<Integer, String> selectedMap, Map<Integer, String> filterMap) {
        List<Integer> excluded = ids(filtIds);
        if (filterMap != null) excluded.addAll(filterMap.keySet());
        answer(starter, uniqueValue, pickUsers(null, keys(selectedMap), excluded, chooseOne), new ArrayList<Organization>());
    }

    @Override
    public void selectSendRangePage(IStartActForResult starter, int requestCode, SelectSendRangeConfig config) {
        List<Integer> excluded = config.noSelectData == null ? null : keys(config.noSelectData.getSelectEmp());
        answer(starter, requestCode, pickUsers(null, keys(config.empsMap), excluded, false), new ArrayList<Organization>());
    }

    @Override
    public List<User> getSelectedUser() {
        return new ArrayList<>(selectedUsers);
    }

    @Override
    public List<Organization> getSelectedOrg() {
        return new ArrayList<>(selectedOrgs);
    }

    @Override
    public List<Integer> getSelectedUserId() {
        List<Integer> out = new ArrayList<>();
        for (User u : selectedUsers) out.add(u.getId());
        return out;
    }

    @Override
    public List<Integer> getSelectedOrgId() {
        List<Integer> out = new ArrayList<>();
        for (Organization o : selectedOrgs) out.add(o.getId());
        return out;
    }
}
