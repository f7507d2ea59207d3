/*
 * Builds a product's "more operations" menu from the user's permissions. The default items come
 * first, then one item for each permission it recognizes.
 */
package com.sybefen.plugin.crm.product.authority;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.sybefen.plugin.crm.product.controller.ProductMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ProductAuthUtils {

    /**
     * Returns a new list on every call, and a null or empty permission list yields only the
     * defaults. Entries whose goodData() is false are skipped, and other permission types are
     * ignored. Each matching entry adds its item, so a duplicate permission adds the same item
     * twice.
     */
    public static List<WebMenuItem2> getAuthMenuItems(List<AllAuthData> mAuthList) {
        List<WebMenuItem2> webMenuItemList = new ArrayList<>();
        webMenuItemList.addAll(ProductMoreOpsWMController.getDefaultItems());
        if (mAuthList == null || mAuthList.size() <= 0) {
            return webMenuItemList;
        }
        for (AllAuthData bean : mAuthList) {
            if (bean.goodData()) {
                switch (bean.mAuthType) {
                    case Product_ChangeOwner:
                        webMenuItemList.add(ProductMoreOpsWMController.changeOwnerItem);
                        break;
                    case Product_Lock:
                        webMenuItemList.add(ProductMoreOpsWMController.lockItem);
                        break;
                    case Product_Unlock:
                        webMenuItemList.add(ProductMoreOpsWMController.unlockItem);
                        break;
                    default:
                        break;
                }
            }
        }
        return webMenuItemList;
    }
}
