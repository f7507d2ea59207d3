/*
 * Contract through which the metadata module reads the current user, organizations, enterprise and
 * company name. It also launches user, organization and send-range choosers via IStartActForResult
 * and opens a chat. The select methods return nothing. A caller passes a request code, then reads
 * the outcome either from the selected-id getters or from result extras named by the two
 * result-key getters.
 */
package com.mibetra.fs.metadata.config.contract;

import android.app.Activity;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Users and organizations are looked up by int ids, while getEnterpriseId returns a
 * string. Convert between the two forms deliberately.
 */
public interface IMetaDataAccount {

    User getCurrentUser();

    /**
     * Takes the int id form, the same one used as keys in the preselection maps and in the id
     * lists below.
     */
    User getUser(int empIds);

    Organization getCurrentOrganization();

    Organization getOrganization(int id);

    String getEnterpriseId();

    /**
     * Preselected users arrive as a map keyed by int user id, and selectedIdFilter also holds int
     * ids. The string from getEnterpriseId is a different kind of id and is not interchangeable
     * with them.
     */
    void selectUsers(IStartActForResult startAct, int code, String string, boolean onlyLiveEmp,
                     boolean optionalInner, boolean optionalOuter, int multiChoiceType, String title,
                     Map<Integer, String> checkedUserDatas, int[] excludeGroupTypes,
                     ArrayList<Integer> selectedIdFilter, boolean isForChangeOwner);

    /**
     * Two separate maps are passed, checkedOrganizations and hasCheckedOrganizations, both keyed
     * by int organization id.
     */
    void selectOrganizations(IStartActForResult startAct, int code, boolean onlyOptional,
                             boolean onlyExternal, boolean onlyRecentlyUsed,
                             Map<Integer, String> checkedOrganizations,
                             Map<Integer, String> hasCheckedOrganizations);

    void selectSendRange(IStartActForResult startAct, int code, SelectSendRangeConfig config);

    /**
     * What the last selectUsers / selectOrganizations picked, and the result extras that carry it.
     */
    List<Integer> getSelectedEmployeeIds();

    List<Integer> getSelectedDepartmentIds();

    String getEmployeeResultKey();

    String getDepartmentResultKey();

    String getCompanyName();

    void startChat(Activity activity, int userId);
}
