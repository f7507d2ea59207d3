// Stand-in for the host app's contacts service: directory look-ups and the employee/department pickers.
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IContacts {
    User getUniformUser(int id);

    List<User> getUniformUserByIds(List<Integer> ids);

    List<User> getUserByIds(Collection<Integer> ids);

    Organization getOrganization(int id);

    void go2MyPage(Context context, int id);

    void go2UserInfoPage(Context context, int id);

    void go2OutProfileUserInfoPage(Context context, String enterpriseAccount, int id);

    void goDepartmentPage(Context context, String depId, String name);

    void selectEmpPage(Activity activity, int uniqueValue, String title, boolean chooseOne, boolean mutilDep, boolean isReturn,
                       int selectedIdCode, String selectedFlagContent, Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                       ArrayList<Integer> notAllowSelectEmpIds, boolean isNeedJudgeReadTime, Object extra);

    void selectEmpPage(IStartActForResult starter, int uniqueValue, String title, boolean chooseOne, boolean mutilDep, boolean isReturn,
                       int selectedIdCode, String selectedFlagContent, Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                       ArrayList<Integer> notAllowSelectEmpIds, boolean isNeedJudgeReadTime, Object extra);

    void selectUserPage(Activity activity, int uniqueValue, String title, boolean chooseOne, boolean isReturn,
                        Map<Integer, String> containsEmpIds, int[] filtEmpIds);

    void selectDepPage(IStartActForResult starter, int uniqueValue, String title, Map<Integer, String> containsDepIds,
                       ArrayList<Integer> notAllowSelectDepIds, int deepLevel);

    void selectInDepLevel(Activity activity, int requestCode, SelectInDepLevelConfig config);

    void selectRangeOnlyEmpAndDepPage(IStartActForResult starter, int uniqueValue, String title, boolean chooseOne, boolean notNeedAllDep,
                                      String selectedFlagContent, int rightMaxDepCount, String selectedIdCode, int[] filtIds,
                                      Map<Integer, String> selectedMap, Map<Integer, String> filterMap);

    void selectSendRangePage(IStartActForResult starter, int requestCode, SelectSendRangeConfig config);

    List<User> getSelectedUser();

    List<Organization> getSelectedOrg();

    List<Integer> getSelectedUserId();

    List<Integer> getSelectedOrgId();
}
