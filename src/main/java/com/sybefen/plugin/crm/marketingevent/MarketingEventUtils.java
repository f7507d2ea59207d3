/*
 * Turns a user's permission list into marketing-event menu choices. getMoreOpsMenuItems starts
 * with the default items and appends one item from MarketingEventMoreOpsWMController for each
 * valid permission of a matching type. hasEditAuth reports whether any valid MarketingEvent_Edit
 * permission is present.
 */
package com.sybefen.plugin.crm.marketingevent;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.marketingevent.controller.MarketingEventMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventUtils {
    public static List<WebMenuItem2> getMoreOpsMenuItems(List<AllAuthData> auths) {
        List<WebMenuItem2> items = new ArrayList<>();
        // The default items always come first; permission items follow in the order of the auths
        // list.
        items.addAll(BaseBottomBarMoreOpsWMController.getDefaultItems());

        for (AllAuthData auth : auths) {
            // Entries failing goodData are skipped. Types not listed below add nothing, and a
            // repeated permission adds its item again. Example: [Delete valid, Lock invalid, Edit
            // valid] gives the defaults plus deleteItem only.
            if (auth.goodData()) {
                if (auth.mAuthType == AllAuthEnum.MarketingEvent_Invalid) {
                    items.add(MarketingEventMoreOpsWMController.disableItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_Delete) {
                    items.add(MarketingEventMoreOpsWMController.deleteItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_UpdateOwners) {
                    items.add(MarketingEventMoreOpsWMController.changeOwnerItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_Recover) {
                    items.add(MarketingEventMoreOpsWMController.recoverItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_ChangeStates) {
                    items.add(MarketingEventMoreOpsWMController.updateStateItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_Lock) {
                    items.add(MarketingEventMoreOpsWMController.lockItem);
                } else if (auth.mAuthType == AllAuthEnum.MarketingEvent_Unlock) {
                    items.add(MarketingEventMoreOpsWMController.unlockItem);
                }
            }
        }

        return items;
    }

    public static boolean hasEditAuth(List<AllAuthData> auths) {
        for (AllAuthData auth : auths) {
            // Returns at the first valid edit permission. An empty list, or one with no valid edit
            // entry, gives false.
            if (auth.goodData() && auth.mAuthType == AllAuthEnum.MarketingEvent_Edit) {
                return true;
            }
        }

        return false;
    }
}
