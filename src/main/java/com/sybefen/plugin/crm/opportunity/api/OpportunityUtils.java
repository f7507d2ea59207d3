/*
 * Turns a list of permission entries into opportunity menu items, and answers whether an edit
 * permission is present. Both methods skip any entry whose goodData() is false, so only entries
 * that pass it affect the result.
 */
package com.sybefen.plugin.crm.opportunity.api;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.opportunity.controller.OpportunityMoreOpsCtrl;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class OpportunityUtils {

    /**
     * 构建更多菜单
     */
    public static List<WebMenuItem2> buildMoreOpsMenu(List<AllAuthData> authData) {
        // A new list is made on each call; the items added to it are the controllers' shared
        // static fields, not copies.
        List<WebMenuItem2> menuItems = new ArrayList<>();

        // Default items always come first, before any permission-based entries, even when authData
        // is null or empty.
        menuItems.addAll(OpportunityMoreOpsCtrl.getDefaultItems());
        if(authData != null && authData.size() > 0) {
            for(AllAuthData data : authData) {
                if(!data.goodData()) {
                    continue;
                }
                // Each valid entry appends at most one item, in authData order. Types without a
                // case are ignored, and a repeated type appends its item again. Example: valid
                // entries [Opportunity_Delete, Opportunity_Lock] give the defaults, then
                // deleteItem, then lockItem.
                switch (data.mAuthType) {
                    case Opportunity_ChangeOwner: {
                        menuItems.add(OpportunityMoreOpsCtrl.changeOwnerItem);
                        break;
                    }
                    case Opportunity_Abolish: {
                        menuItems.add(OpportunityMoreOpsCtrl.disableItem);
                        break;
                    }
                    case Opportunity_Recover: {
                        menuItems.add(OpportunityMoreOpsCtrl.recoverItem);
                        break;
                    }
                    case Opportunity_Delete: {
                        menuItems.add(OpportunityMoreOpsCtrl.deleteItem);
                        break;
                    }
                    case Opportunity_ChangeSaleAction: {
                        menuItems.add(OpportunityMoreOpsCtrl.changeSaleMenuItem);
                        break;
                    }
                    case Opportunity_StartBPM: {
                        menuItems.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                        break;
                    }
                    case Opportunity_Lock: {
                        menuItems.add(BaseBottomBarMoreOpsWMController.lockItem);
                        break;
                    }
                    case Opportunity_Unlock: {
                        menuItems.add(BaseBottomBarMoreOpsWMController.unlockItem);
                        break;
                    }
                }
            }
        }
        return menuItems;
    }

    /**
     * 是否有编辑权限
     */
    public static boolean hasEditAuth(List<AllAuthData> authDatas) {
        // Expects a non-null list. Returns true at the first valid Opportunity_Edit entry, and
        // false for an empty list or when no entry matches.
        for(AllAuthData data : authDatas) {
            if(data.goodData() && data.mAuthType == AllAuthEnum.Opportunity_Edit) {
                return true;
            }
        }

        return false;
    }
}
