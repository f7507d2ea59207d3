/*
 * Checks an inventory record's list of rights for the edit right, skipping entries that goodData
 * rejects.
 */
package com.sybefen.plugin.crm.inventory;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;

import java.util.List;

public class InventoryUtils {

    /**
     * Whether the rights of an inventory record include a valid edit right; null holds none.
     */
    public static boolean hasEditRight(List<AllAuthData> authDataList) {
        if (authDataList != null) {
            for (AllAuthData auth : authDataList) {
                // Returns at the first match, so duplicate rights don't matter, and an empty list
                // gives false.
                if (auth.goodData() && auth.mAuthType == AllAuthEnum.Inventory_Edit) {
                    return true;
                }
            }
        }
        return false;
    }
}
