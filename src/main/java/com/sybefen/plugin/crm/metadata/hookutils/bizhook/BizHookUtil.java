/*
 * Maps CRM object API names to service object types and business actions for event tracking and
 * menu classification. toServiceObjectType is the shared lookup. trackAction drops any event whose
 * name maps to nothing, and getMenuObjectType applies the lookup to a menu's extra info, falling
 * back to MetaData for unmapped names.
 */
package com.sybefen.plugin.crm.metadata.hookutils.bizhook;

import android.text.TextUtils;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;

public class BizHookUtil {
    public static void trackAction(BizAction action, String objectApiName, String objectId) {
        // Unmapped or empty names give null, so the event is not tracked; for example,
        // CustomerAccountObj is tracked as CustomerAccount.
        ServiceObjectType objectType = toServiceObjectType(objectApiName);
        if (objectType != null) {
            BizHelper.trackDetailAction(objectType, action, objectId);
        }
    }

    /**
     * Only the two detail objects have an add action here; CustomerAccountObj maps to a service
     * type but gives null from this method.
     */
    public static BizAction toBizAction(String objectApiName) {
        if ("PrepayDetailObj".equals(objectApiName)) {
            return BizAction.Prepay_add;
        } else if ("RebateIncomeDetailObj".equals(objectApiName)) {
            return BizAction.RebateIncome_add;
        }
        return null;
    }

    public static ServiceObjectType toServiceObjectType(String objectApiName) {
        ServiceObjectType serviceObjectType = null;
        if (!TextUtils.isEmpty(objectApiName)) {
            if ("CustomerAccountObj".equals(objectApiName)) {
                serviceObjectType = ServiceObjectType.CustomerAccount;
            } else if ("PrepayDetailObj".equals(objectApiName)) {
                serviceObjectType = ServiceObjectType.Prepay;
            } else if ("RebateIncomeDetailObj".equals(objectApiName)) {
                serviceObjectType = ServiceObjectType.RebateIncome;
            }
        }
        return serviceObjectType;
    }

    public static ServiceObjectType getMenuObjectType(CrmMenu menu) {
        ServiceObjectType objectType;
        // A null menu gives null, and a menu without extra info keeps its own type; with extra
        // info, an unknown API name such as a custom object becomes MetaData.
        if (menu == null || menu.getExtraInfo() == null) {
            objectType = menu == null ? null : menu.getType();
        } else {
            objectType = toServiceObjectType(menu.getExtraInfo().getApiName());
            if (objectType == null) {
                objectType = ServiceObjectType.MetaData;
            }
        }
        return objectType;
    }

}
