/*
 * Turns a list of order permission entries into UI decisions: the items for the order's
 * more-operations menu, and yes/no checks for edit, confirm and confirmor-change rights. Every
 * method skips entries whose goodData() is false and compares mAuthType against AllAuthEnum
 * constants.
 */
package com.sybefen.plugin.crm.order;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.order.controller.OrderMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class OrderUtils {

    /**
     * Default items come first, then one item for each matching permission in list order;
     * permission types not named here add nothing. Example: [Trade_Abolish,
     * Trade_AbolishByManager, Trade_Delete] gives the defaults, then disableItem once, then
     * deleteItem.
     */
    public static List<WebMenuItem2> buildMoreOpsMenu(List<AllAuthData> authDatas) {

        List<WebMenuItem2> menuItem2s = new ArrayList<>();

        menuItem2s.addAll(OrderMoreOpsWMController.getDefaultItems());

        for (AllAuthData data : authDatas) {
            if (!data.goodData())
                continue;

            if (data.mAuthType == AllAuthEnum.Trade_ReSubmit) {
                menuItem2s.add(OrderMoreOpsWMController.commitItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Delete) {
                menuItem2s.add(OrderMoreOpsWMController.deleteItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_ChangeOwner) {
                menuItem2s.add(OrderMoreOpsWMController.changeOwnerItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Abolish
                    || data.mAuthType == AllAuthEnum.Trade_AbolishByManager) {
                // Both abolish permissions map to the same item, so this contains check keeps it
                // from appearing twice. Other branches have no such check, so a repeated
                // permission entry adds its item again.
                if (!menuItem2s.contains(OrderMoreOpsWMController.disableItem)) {
                    menuItem2s.add(OrderMoreOpsWMController.disableItem);
                }
            } else if (data.mAuthType == AllAuthEnum.Trade_Recall) {
                menuItem2s.add(OrderMoreOpsWMController.revocationItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Recover) {
                menuItem2s.add(OrderMoreOpsWMController.recoverItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Add) {
                menuItem2s.add(OrderMoreOpsWMController.copyItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_ConfirmDelivery) {
                menuItem2s.add(OrderMoreOpsWMController.confirmDeliveryItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_ConfirmReceipt) {
                menuItem2s.add(OrderMoreOpsWMController.confirmReceiveItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Lock) {
                menuItem2s.add(OrderMoreOpsWMController.lockItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Unlock) {
                menuItem2s.add(OrderMoreOpsWMController.unlockItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_Collect) {
                menuItem2s.add(OrderMoreOpsWMController.receiptItem);
            } else if (data.mAuthType == AllAuthEnum.Trade_StartBPM) {
                // Starting a BPM flow uses the shared item from BaseBottomBarMoreOpsWMController
                // rather than an order-specific one.
                menuItem2s.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
            }
        }

        return menuItem2s;
    }


    /**
     * Returns true at the first valid Trade_Edit entry; an empty list, or one with only invalid
     * entries, yields false.
     */
    public static boolean hasEditAuth(List<AllAuthData> authDatas) {
        for (AllAuthData data : authDatas) {
            if (data.goodData()) {
                if (data.mAuthType == AllAuthEnum.Trade_Edit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasEditAuth, but for Trade_Confirm.
     */
    public static boolean hasConfirmAuth(List<AllAuthData> authDatas) {
        for (AllAuthData data : authDatas) {
            if (data.goodData()) {
                if (data.mAuthType == AllAuthEnum.Trade_Confirm) {
                    return true;
                }
            }
        }
        return false;
    }

    //修改订单确认人权限
    public static boolean hasChangeConfirmorAuth(List<AllAuthData> authDatas) {
        // Stops at the first valid Trade_ChangeConfirmor entry; false otherwise, including for an
        // empty list.
        for (AllAuthData data : authDatas) {
            if (data.goodData()) {
                if (data.mAuthType == AllAuthEnum.Trade_ChangeConfirmor) {
                    return true;
                }
            }
        }
        return false;
    }
}
