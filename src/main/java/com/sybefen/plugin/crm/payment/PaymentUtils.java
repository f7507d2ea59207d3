/*
 * Turns a list of permission entries into payment UI decisions. The more-operations menu starts
 * from the default items and gains one item per recognised permission. Two checks report whether
 * edit or confirm permission is present. Every method here skips entries that fail goodData.
 */
package com.sybefen.plugin.crm.payment;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.payment.controller.PaymentMoreOpsWMControl;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class PaymentUtils {

    /**
     * Each entry is matched against seven permission types, and unmatched types add nothing. Items
     * follow input order after the defaults; for example, entries for Payment_Delete then
     * Payment_Lock give the defaults, then deleteItem, then lockItem. A repeated entry adds its
     * item again. Trade_AddPayment maps to copyItem. A null list throws NullPointerException in
     * the loop.
     */
    public static List<WebMenuItem2> buildMoreOpsMenuItems(List<AllAuthData> authDataList) {
        List<WebMenuItem2> menuItems = new ArrayList<WebMenuItem2>();
        menuItems.addAll(PaymentMoreOpsWMControl.getDefaultItems());
        for (AllAuthData d : authDataList) {
            if (!d.goodData()) {
                continue;
            }
            if (d.mAuthType == AllAuthEnum.Payment_ChangeOwner) {
                menuItems.add(PaymentMoreOpsWMControl.changeOwnerItem);
            } else if (d.mAuthType == AllAuthEnum.Payment_Abolish) {
                menuItems.add(PaymentMoreOpsWMControl.disableItem);
            } else if (d.mAuthType == AllAuthEnum.Payment_Delete) {
                menuItems.add(PaymentMoreOpsWMControl.deleteItem);
            } else if (d.mAuthType == AllAuthEnum.Payment_Recover) {
                menuItems.add(PaymentMoreOpsWMControl.recoverItem);
            } else if (d.mAuthType == AllAuthEnum.Trade_AddPayment) {
                menuItems.add(PaymentMoreOpsWMControl.copyItem);
            } else if (d.mAuthType == AllAuthEnum.Payment_Lock) {
                menuItems.add(PaymentMoreOpsWMControl.lockItem);
            } else if (d.mAuthType == AllAuthEnum.Payment_Unlock) {
                menuItems.add(PaymentMoreOpsWMControl.unlockItem);
            }
        }
        return menuItems;
    }

    /**
     * Returns true at the first valid Payment_Edit entry. An empty list, or one with no valid
     * match, gives false.
     */
    public static boolean hasEditAuth(List<AllAuthData> authDataList) {
        for (AllAuthData d : authDataList) {

            if (!d.goodData()) {
                continue;
            }
            if (d.mAuthType == AllAuthEnum.Payment_Edit) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasConfirmAuth(List<AllAuthData> allAuthData) {
        for (AllAuthData authData : allAuthData) {
            // Same rule as hasEditAuth, but for Payment_Confirm, with the type checked before
            // goodData.
            if (authData.mAuthType == AllAuthEnum.Payment_Confirm && authData.goodData()) {
                return true;
            }
        }
        return false;
    }

}
