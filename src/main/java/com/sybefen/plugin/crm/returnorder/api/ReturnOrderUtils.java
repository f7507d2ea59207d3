/*
 * Turns a return order's permission entries into menu items and yes/no checks. buildMoreMenuItems
 * starts from the controller's default items and appends one item for each usable permission it
 * recognises, in list order. The three has* methods each scan the same kind of list for a single
 * permission type.
 */
package com.sybefen.plugin.crm.returnorder.api;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.returnorder.controller.ReturnOrderMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderUtils {

    public static List<WebMenuItem2> buildMoreMenuItems(List<AllAuthData> allAuthDataList) {
        List<WebMenuItem2> moreItems = new ArrayList<>();
        moreItems.addAll(ReturnOrderMoreOpsWMController.getDefaultItems());

        // A null or empty permission list yields only the default items.
        if(allAuthDataList != null && !allAuthDataList.isEmpty())
        {
            for (AllAuthData allAuthData : allAuthDataList) {
                // Entries that fail goodData are ignored for every permission type.
                if (allAuthData.goodData()) {
                    // Types not listed here, such as edit or confirm, add no menu item. They are
                    // read through the has* methods instead.
                    switch (allAuthData.mAuthType) {
                        case ReturnOrder_Delete:
                            moreItems.add(ReturnOrderMoreOpsWMController.deleteItem);
                            break;
                        case ReturnOrder_Abolish:
                        case ReturnOrder_AbolishByManager:
                            // Both abolish permissions map to one disable item, and the contains
                            // check keeps it from appearing twice when both are granted. No other
                            // case checks for an existing item.
                            if (!moreItems.contains(ReturnOrderMoreOpsWMController.disableItem)) {
                                moreItems.add(ReturnOrderMoreOpsWMController.disableItem);
                            }
                            break;
                        case ReturnOrder_Recall:
                            moreItems.add(ReturnOrderMoreOpsWMController.revocationItem);
                            break;
                        case ReturnOrder_ChangeCharger:
                            moreItems.add(ReturnOrderMoreOpsWMController.changeOwnerItem);
                            break;
                        case ReturnOrder_Recover:
                            moreItems.add(ReturnOrderMoreOpsWMController.recoverItem);
                            break;
                        case ReturnOrder_Lock:
                            moreItems.add(ReturnOrderMoreOpsWMController.lockItem);
                            break;
                        case ReturnOrder_Unlock:
                            moreItems.add(ReturnOrderMoreOpsWMController.unlockItem);
                            break;
                        case ReturnOrder_StartBPM:
                            // The BPM start item comes from the shared base controller, not from
                            // the return-order controller.
                            moreItems.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                            break;
                    }
                }
            }
        }
        return moreItems;
    }

    public static boolean hasEditAuth(List<AllAuthData> allAuthDataList){
        // Returns true at the first usable edit entry and false for an empty list. Unlike
        // buildMoreMenuItems, there is no null check, so the list must not be null.
        for (AllAuthData allAuthData : allAuthDataList) {
            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.ReturnOrder_Edit) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasConfirmAuth(List<AllAuthData> allAuthDataList){
        // Follows the same scan as hasEditAuth, looking for a usable confirm entry. It also needs
        // a non-null list.
        for (AllAuthData allAuthData : allAuthDataList) {
            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.ReturnOrder_Confirm) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasChangeConfirmorAuth(List<AllAuthData> allAuthDataList){
        // Follows the same scan, matching ReturnOrder_ChangeConfirmor. A null list is not accepted
        // here either.
        for (AllAuthData allAuthData : allAuthDataList) {
            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.ReturnOrder_ChangeConfirmor) {
                return true;
            }
        }
        return false;
    }

}
