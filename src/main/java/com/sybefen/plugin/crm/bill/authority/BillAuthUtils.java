/*
 * Turns a bill's permission records into the "more operations" menu items for it, and answers
 * whether editing is allowed. getAuthMenuItems always starts from the controller's default items
 * and then appends items for recognised permissions. hasEditAuth scans the same kind of list for
 * an edit permission.
 */
package com.sybefen.plugin.crm.bill.authority;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.bill.controller.BillMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class BillAuthUtils {

    public static List<WebMenuItem2> getAuthMenuItems(List<AllAuthData> authDatas) {
        List<WebMenuItem2> items = new ArrayList<>();
        items.addAll(BillMoreOpsWMController.getDefaultItems());
        // A null or empty list yields only the default items.
        if (authDatas != null && authDatas.size() > 0) {
            for (AllAuthData authData : authDatas) {
                // Entries failing goodData are skipped. Permission types not in the switch add
                // nothing, and a permission listed twice adds its item twice.
                if (authData.goodData()) {
                    switch (authData.mAuthType) {
                        case Bill_ChangeOwner:
                            // The items are the controller's static instances, so each returned
                            // list holds the same shared objects.
                            items.add(BillMoreOpsWMController.changeOwnerItem);
                            break;
                        case Bill_Abolish:
                            items.add(BillMoreOpsWMController.disableItem);
                            break;
                        case Bill_Delete:
                            items.add(BillMoreOpsWMController.deleteItem);
                            break;
                        case Bill_Recover:
                            items.add(BillMoreOpsWMController.recoverItem);
                            break;
                        case Bill_Lock:
                            items.add(BillMoreOpsWMController.lockItem);
                            break;
                        case Bill_Unlock:
                            items.add(BillMoreOpsWMController.unlockItem);
                            break;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Unlike getAuthMenuItems, this iterates without a null check, so the list must be non-null.
     * An empty list gives false.
     */
    public static boolean hasEditAuth(List<AllAuthData> authDatas) {
        for (AllAuthData authData : authDatas) {
            if (authData.goodData() && authData.mAuthType == AllAuthEnum.Bill_Edit) {
                return true;
            }
        }
        return false;
    }
}
