/*
 * Builds the sales-group menu and starts group discussions and employee pickers for a customer's
 * sales team. Each launcher collects employee ids into a HashMap keyed by id, with empty-string
 * values, so an employee listed more than once is counted once. The pickers receive these ids as
 * pre-checked members, and each uses its own request code so the caller can tell the results
 * apart.
 */
package com.sybefen.plugin.crm.common_controller;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.customer.beans.CustomerCombineSalerInfo;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupWMController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesGroupAction {
    /**
     * A null controller or a missing canSalesGroupTalk permission yields an empty list.
     */
    public static List<WebMenuItem2> getSalesGroupMenuItems(PermissionController opration) {
        List<WebMenuItem2> list = new ArrayList<>();
        if (opration != null && opration.canSalesGroupTalk()) {
            list.add(SalesGroupWMController.MENU_SALES_GROUP_TALK);
        }
        return list;
    }

    /**
     * entity must be non-null, because its customer id supplies both ids in the discussion config.
     */
    public static void startSalesGroupDiscuss(Activity mActivity, int currentUser, List<CustomerCombineSalerInfo> liasonSalesList
            , List<CustomerCombineSalerInfo> follow, CrmDiscussData entity) {
        Map<Integer, String> members = new HashMap();
        // The current user is always a member. For example, if user 7 also appears in the follow
        // list, the map still holds the single key 7.
        members.put(currentUser, "");
        if (liasonSalesList != null && liasonSalesList.size() > 0) {
            for (CustomerCombineSalerInfo item : liasonSalesList) {
                members.put(item.mEmployeeID, "");
            }
        }
        if (follow != null && follow.size() > 0) {
            for (CustomerCombineSalerInfo item : follow) {
                members.put(item.mEmployeeID, "");
            }
        }

        CrmDiscussConfig config = new CrmDiscussConfig(entity.getCustomerId(), CrmDiscussType.CLIENTELE
                , entity.getCustomerId());
        CrmDiscussHelper.startDiscuss(CrmDiscussHelper.CrmDiscussT.Customer, mActivity, members, config, entity);
    }

    /**
     * Pre-checks the owner and the liaison entries whose mType is 2; the picker's result comes
     * back under SHELL_SELECT_MEMBERS_FOR_LIAISON.
     */
    public static void startAddJointFollower(Activity mActivity, CustomerCombineSalerInfo owner
            , List<CustomerCombineSalerInfo> mLiaisonSalesList) {
        Map<Integer, String> members = new HashMap();
        if (owner != null) {
            members.put(owner.mEmployeeID, "");
        }

        if (mLiaisonSalesList != null && mLiaisonSalesList.size() > 0) {
            for (CustomerCombineSalerInfo item : mLiaisonSalesList) {
                if (2 == item.mType) {
                    members.put(item.mEmployeeID, "");
                }
            }
        }
        // The array stays null when no members were gathered; the loop below then has no entries,
        // so null is passed to the picker. Array order follows HashMap iteration, which is not the
        // order the ids were added.
        int[] array_checked = null;
        if (members != null && members.size() > 0) {
            array_checked = new int[members.size()];
        }
        int index = 0;
        for (Map.Entry<Integer, String> entry : members.entrySet()) {
            if (entry != null) {
                array_checked[index] = entry.getKey();
                index++;
            }
        }
        Shell.selectEmployees(mActivity, SHELL_SELECT_MEMBERS_FOR_LIAISON, "添加联合跟进人", true, false, false, -1
                , null, null, array_checked, null, false);
    }

    /**
     * Request codes for the two employee pickers; onActivityResult must check these values to tell
     * the result of adding joint followers from adding after-sale members.
     */
    private static final int SHELL_SELECT_MEMBERS_FOR_LIAISON = 23123;
    private static final int SHELL_SELECT_MEMBERS_FOR_AFTER_SALE = 23124;

    /**
     * Unlike startAddJointFollower, this leaves out the owner and pre-checks only liaison entries
     * whose mType is 3; the result comes back under SHELL_SELECT_MEMBERS_FOR_AFTER_SALE.
     */
    public static void startAddAfterSaleMembers(Activity mActivity, List<CustomerCombineSalerInfo> mLiaisonSalesList) {
        Map<Integer, String> members = new HashMap();

        if (mLiaisonSalesList != null && mLiaisonSalesList.size() > 0) {
            for (CustomerCombineSalerInfo item : mLiaisonSalesList) {
                if (3 == item.mType) {
                    members.put(item.mEmployeeID, "");
                }
            }
        }
        int[] array_checked = null;
        if (members != null && members.size() > 0) {
            array_checked = new int[members.size()];
        }
        int index = 0;
        for (Map.Entry<Integer, String> entry : members.entrySet()) {
            if (entry != null) {
                array_checked[index] = entry.getKey();
                index++;
            }
        }
        Shell.selectEmployees(mActivity, SHELL_SELECT_MEMBERS_FOR_AFTER_SALE, "添加售后", false, false, false, -1
                , null, null, array_checked, null, false);
    }

}
